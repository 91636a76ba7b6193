package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.content.Context;
import android.util.Log;

/**
 * Logging that is switched on and off by ChangeConstants.DEBUG.
 */
public class Debug {

    public static void e(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.e(tag, "" + msg);
    }

    public static void v(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.v(tag, "" + msg);
    }

    public static void PrintException(Throwable e) {
        if (ChangeConstants.DEBUG) Log.e("Debug", "" + e.getMessage(), e);
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        if (ChangeConstants.DEBUG) Log.e(tag, context.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }
}
