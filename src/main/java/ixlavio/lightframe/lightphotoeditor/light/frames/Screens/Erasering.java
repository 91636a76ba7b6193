/*
 * Shows a banner ad first and only then builds the screen for erasing parts of the bitmap held in
 * EditerActivity.original_img. LoadBannerAD either calls LoadContent at once or passes to
 * LoadBanner, where the "DEFAULT_Loader" preference decides whether content appears immediately
 * ("0") or after the ad loads or fails ("1"). LoadContent wires undo, redo, reset, back, next and
 * two seekbars to an EraserView placed inside a SquareFrameLayout. Next renders that layout to a
 * bitmap in SaveFilesTask, saves it as a PNG and returns the path to the caller under
 * "eraser_path".
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.EraserView;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.SquareFrameLayout;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class Erasering extends LocalActivity {

    /**
     * Static, so it is shared by all instances and keeps its reference after the activity ends. It
     * is assigned in LoadContent.
     */
    static Bitmap bitmap;
    Context context;
    SeekBar seekbar_cursor_offset, seekbar_eraser_size;
    EraserView eraserView;
    SquareFrameLayout eraserviewLayout;
    LinearLayout ll_back, ll_next;
    Intent intent;
    private LinearLayout ll_undo, ll_reset, ll_redo;


    private AdView bannerAdView;


    /**
     * Fixed in seconds when the activity is created, so every save from one instance uses the same
     * name.
     */
    private String file_name = "Photo_Edit_" + System.currentTimeMillis() / 1000;
    private String TAG = getClass().getSimpleName();
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ll_next) {
                // The drawing cache is turned on and the paint color disabled before the task
                // captures the layout, so the capture reflects the edited image.
                eraserviewLayout.setDrawingCacheEnabled(true);
                eraserView.DisablePaintColor();
                new SaveFilesTask().execute(eraserviewLayout);

            } else if (view == ll_undo) {
                eraserView.onClickUndo();
            } else if (view == ll_reset) {
                // Reset relaunches the same intent as a new activity, which builds a fresh
                // EraserView and discards all strokes.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else if (view == ll_redo) {
                eraserView.onClickRedo();
            } else if (view == ll_back) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        context = this;
        mcontext = getActivity();


        LoadBannerAD();
    }

    private void LoadContent() {
        // Closes the dialog that LoadBannerAD shows on the online path.
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        TextView headr_name = findViewById(R.id.header_name);
        headr_name.setText("Erase Photo");

        // NEXT
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.VISIBLE);
        ll_back = findViewById(R.id.ll_back);

        eraserviewLayout = findViewById(R.id.eraserviewLayout);
        ll_undo = findViewById(R.id.ll_undo);
        ll_reset = findViewById(R.id.ll_reset);
        ll_redo = findViewById(R.id.ll_redo);


        ll_undo.setOnClickListener(mOnClickListener);
        ll_reset.setOnClickListener(mOnClickListener);
        ll_redo.setOnClickListener(mOnClickListener);
        ll_next.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);

        bitmap = EditerActivity.original_img;

        seekbar_cursor_offset = findViewById(R.id.seekbar_cursor_offset);
        // Set before the listener is attached, so this call does not reach eraserView, which is
        // still null here.
        seekbar_cursor_offset.setProgress(450);
        seekbar_cursor_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pos = seekBar.getProgress();
                // The offset is measured from the middle of the bar. With a max of 900, progress
                // 450 gives 0 and progress 500 gives 50.
                int offset = (pos == seekbar_cursor_offset.getMax() / 2) ? 0 : (pos - seekbar_cursor_offset.getMax() / 2);
                eraserView.setCursorOffset(offset);
                eraserView.invalidate();
            }
        });

        seekbar_eraser_size = findViewById(R.id.seekbar_eraser_size);
        seekbar_eraser_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes start at 15, so progress 0 gives 15 and progress 30 gives 45.
                eraserView.setBrushSize(progress + 15);
                eraserView.invalidate();
            }
        });
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // The view is sized from the screen width in pixels. A failure is only printed.
            eraserView = new EraserView(context, bitmap, width);
            eraserviewLayout.addView(eraserView);
            eraserviewLayout.setOnClickListener(null);
            eraserviewLayout.setOnTouchListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void LoadBannerAD() {
        // Counted on every entry, whether or not an ad is shown.
        HomeActivity.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            // The defaults are loader "1" and ads "3". Ads "5", or no internet connection, hides
            // the ad area and shows content at once.
            String loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String ads = Utils.getPref(getActivity(), "DEFAULT_ADS", "3");
            if (ads.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            } else {
                LoadBanner(loader);
            }

        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }

    }

    private void LoadBanner(final String loader) {
        LinearLayout banner_container = findViewById(R.id.banner_container);
        banner_container.setVisibility(View.VISIBLE);

        // With "0", content appears immediately while the banner keeps loading.
        if (loader.equals("0")) {
            LoadContent();
        }


        // Any earlier banner is destroyed so that only one AdView is live.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        // Facebook banner, taller on tablets
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        // Tablets get the 90-pixel-high banner, and other devices get the 50-pixel-high one.
        bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner),
                isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the activity layout
        banner_container.addView(bannerAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                // With "1", content appears only after the ad request ends, whether with an error
                // or a loaded ad.
                if (loader.equals("1")) {
                    LoadContent();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (loader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };


        // Request an ad
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    public void onDestroy() {
        try {
            // Releases the banner before the activity is torn down.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        super.onDestroy();
    }

    private class SaveFilesTask extends AsyncTask<SquareFrameLayout, Void, String> {

        public SaveFilesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(SquareFrameLayout... params) {
            String imagePath = null;
            try {

                // The layout, with the EraserView inside it, is rendered to a bitmap. A null
                // bitmap leaves imagePath null, which leads to the failure toast.
                Bitmap bmp = Utils.getCacheBitMap(params[0]);
                if (bmp != null) {
                    // Saved as a PNG at quality 100 under file_name.
                    imagePath = Utils.savePicture(getActivity(), bmp, file_name, 100, "png");
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return imagePath;
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            Utils.progressDialogDismiss();
            // A result is set only for a non-empty path. Otherwise the dialog closes and the
            // screen stays open, with a message when the save failed.
            if (imagePath == null) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (imagePath.length() != 0) {
                        intent = new Intent();
                        intent.putExtra("eraser_path", imagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            }
        }
    }
}
