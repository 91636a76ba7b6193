/* Native part of the photo filter stand-in (stubs/com/zomato/photofilters), built as libNativeImageProcessor.so
   so that the editor's System.loadLibrary("NativeImageProcessor") finds it; the stand-in does its pixel work in Java. */
typedef int native_image_processor_unit;
