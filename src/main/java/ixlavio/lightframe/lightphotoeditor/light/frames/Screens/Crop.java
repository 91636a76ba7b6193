/*
 * Lets the user crop the image named by the "image_uri" extra and passes the result on to
 * EditerActivity. onCreate reads that path first, and initView then uses it to load the picture
 * through Glide into the CropImageView. initView also attaches one shared click listener to every
 * ratio button. Tapping next runs an AsyncTask that writes the crop as a PNG into the app's files
 * directory, then starts EditerActivity with the file's absolute path and closes this screen. The
 * outputFile field is assigned on the background thread just before getCropBitmap writes to it.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class Crop extends LocalActivity {
    String TAG = getClass().getSimpleName();
    /**
     * Null until the first save, and replaced with a new name on every save.
     */
    File outputFile;
    /**
     * Stays null when the launching intent has no "image_uri" extra.
     */
    String file_path;
    private LinearLayout ll_back, crop_11_b, crop_169_b, crop_43_b, crop_34_b, crop_916_b, free_crop_b;
    private CropImageView cropImageView;
    private LinearLayout ll_next;
    /**
     * One listener serves all buttons and tells them apart by comparing the clicked view with each
     * field by identity, so an unmatched view does nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ll_next) {
                // Saving runs off the UI thread. The shared progress dialog is shown in
                // onPreExecute and dismissed in onPostExecute, both of which run on the UI thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Utils.progressDialog(getActivity());
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String result = null;
                        try {
                            // The name uses whole seconds, so 12345678 ms gives
                            // "cropped_12345.png", and two saves in the same second target the
                            // same file.
                            outputFile = new File(getFilesDir(), "cropped_" + (System.currentTimeMillis() / 1000) + ".png");
                            result = getCropBitmap();
                        } catch (Exception e) {
                            // Any exception leaves result null, which onPostExecute reports as a
                            // failed save.
                            Debug.printStackTrace(getActivity(), "cropped_", e);
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        Utils.progressDialogDismiss();
                        if (s == null) {
                            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Sends the absolute file path under the same "image_uri" key this screen
                        // reads. finish() keeps the crop screen out of the back stack.
                        Intent intent = new Intent(getApplicationContext(), EditerActivity.class);
                        intent.putExtra("image_uri", s);
                        startActivity(intent);
                        finish();
                    }
                }.execute();
            } else if (view == ll_back) {
                onBackPressed();
            } else if (view == free_crop_b) {
                try {
                    // Each ratio button only changes the crop frame's mode. An exception is
                    // logged, and the previous mode stays in effect.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_11_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_43_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_169_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_34_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_916_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.crop);

        // GET PHOTO DATA
        getIntentData();

        // Initialize
        initView();

        TextView headr_name = findViewById(R.id.header_name);
        headr_name.setText("Crop");
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
        }
    }

    private void initView() {
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);
        cropImageView = findViewById(R.id.cropimageview);

        // Square is the starting mode, the same one crop_11_btn selects.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));


        free_crop_b = findViewById(R.id.free_crop_btn);
        crop_11_b = findViewById(R.id.crop_11_btn);
        crop_43_b = findViewById(R.id.crop_43_btn);
        crop_169_b = findViewById(R.id.crop_169_btn);
        crop_34_b = findViewById(R.id.crop_34_btn);
        crop_916_b = findViewById(R.id.crop_916_btn);
        ll_back = findViewById(R.id.ll_back);


        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);


        // The dialog is dismissed in onResourceReady, or in onLoadFailed when there is no image.
        Utils.progressDialog(getActivity());

        // Glide delivers the bitmap on the main thread, so the view can be updated directly in
        // onResourceReady.
        Glide.with(getActivity())
                .asBitmap()
                .load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Utils.progressDialogDismiss();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Utils.progressDialogDismiss();
                        cropImageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Reads the crop from the view and writes it losslessly as a PNG; the quality value has no
     * effect for that format. try-with-resources closes the stream before the path is returned.
     * The method returns null only when opening or writing the file throws an IOException.
     */
    private String getCropBitmap() {
        Bitmap croppedBmap = cropImageView.getCroppedBitmap();
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            croppedBmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }
}
