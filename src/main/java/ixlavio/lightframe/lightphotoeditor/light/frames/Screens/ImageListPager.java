/*
 * Shows a swipeable, pinch-zoomable pager over image paths or URLs passed in the Intent, with
 * actions to save, share, send as status or delete the current image. onCreate only calls
 * LoadBannerAD. Depending on connectivity and the DEFAULT_ADS and DEFAULT_Loader preferences
 * stored by HomeActivity, that calls LoadContent either at once or from the banner listener.
 * LoadContent alone runs Init, which reads the extras and builds the pager and buttons. Imagepath
 * and positionPager track the page on screen and feed every action. Remote images go through
 * DownloadImage and then storeImage, where DownloandType picks share, save or status.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.PinchZoom.ImageMatrixTouchHandler;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class ImageListPager extends LocalActivity implements View.OnClickListener {
    /**
     * flagdelete is written to FLAG_REFRESH_PAGER when leaving; it stays "NO" within this class.
     */
    String Imagepath, flagdelete = "NO";
    ArrayList<String> imglist;
    /**
     * With tabtype 1, share and status first download Imagepath as a URL; with any other value
     * they use Imagepath as a local path. DownloandType tells storeImage what to do after saving:
     * 1 shares, 2 only saves, 3 sends as status.
     */
    int Currentpos, tabtype, DownloandType;
    ImgPagerAdp mImgPagerAdp;
    /**
     * Index of the page on screen, kept in step with Imagepath by onPageSelected and used by
     * delete.
     */
    int positionPager;
    /**
     * Set on each save, in seconds, e.g. 1700000000123 ms gives "Brite_Crown_1700000000", so a
     * save in a later second does not overwrite an earlier one.
     */
    String filename;
    TextView header_name;
    LinearLayout ll_delete, ll_share, ll_save, ll_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        mcontext = getActivity();
        LoadBannerAD();
    }

    /**
     * Dismisses the progress dialog opened by LoadBannerAD and hides the ad placeholder text
     * before building the screen.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        Bundle extras = getIntent().getExtras();
        // Without extras the activity closes before any view is wired.
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent in = getIntent();
            // Missing extras default to the first image and to tabtype 1.
            Currentpos = in.getIntExtra("currentPos", 0);
            tabtype = in.getIntExtra("tabtype", 1);
        } else {
            finish();
            return;
        }
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);

        // Requires the "imagepager" list to be present and currentPos to lie inside it; otherwise
        // this get throws before the pager exists.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        header_name = findViewById(R.id.header_name);


        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager mPager = findViewById(R.id.pager);
        mPager.setAdapter(mImgPagerAdp);
        // The listener is attached after setCurrentItem, so no onPageSelected arrives for the
        // first page; that is why Imagepath and positionPager are seeded from Currentpos above.
        mPager.setCurrentItem(Currentpos);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager reports several state changes per swipe (dragging, settling, idle), so
                // one swipe adds more than one to the shared counter.
                HomeActivity.adcount++;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Imagepath = imglist.get(position);
                positionPager = position;
            }

        });
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);
        ll_status = findViewById(R.id.ll_status);
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);

        // tabtype 2 shows delete and hides save; any other value does the opposite.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // positionPager is captured when the dialog opens, so confirming deletes the page
                // that was on screen at that moment.
                ShoeDeleteDialog(positionPager);
                break;

            case R.id.ll_save:
                DownloandType = 2;
                DownlaondImage();
                break;
            case R.id.ll_share:
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else {
                    ShareImage(Imagepath);
                }
                break;
            case R.id.ll_status:
                DownloandType = 3;
                if (tabtype == 1) {
                    DownlaondImage();
                } else {
                    StatusW(Imagepath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * DownloandType must be set before this call, because storeImage reads it only when the task
     * finishes; without a connection only a toast appears.
     */
    private void DownlaondImage() {
        if (Utils.isInternetConnected(getActivity())) {
            new DownloadImage().execute(Imagepath);
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the bitmap as a PNG at quality 100 under filename. For types 1 and 3 it then builds
     * the follow-up path as Dir_saved_path + filename + ".png".
     */
    private void storeImage(Bitmap image) {
        filename = "Brite_Crown_" + System.currentTimeMillis() / 1000;
        Utils.savePicture(getActivity(), image, filename, 100, "png");
        if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ShareImage(ChangeConstants.Dir_saved_path + filename + ".png");
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 3) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            StatusW(ChangeConstants.Dir_saved_path + filename + ".png");
        }
    }

    private void StatusW(String path) {
        // Passes an app package name so shareImageDialog targets that app for the status share.
        ChangeConstants.shareImageDialog(getActivity(), path, "com.whatsapp");
    }

    private void ShareImage(String path) {
        ChangeConstants.ShareImage(getActivity(), path);

    }

    /**
     * The list changes only when File.delete returns true, so a failed delete leaves the list and
     * pager untouched and shows no message. On success it stores 1 under REFRESH_FOLDER_LIST
     * before updating the pager.
     */
    private void Deleting(int positions) {
        File imageFile = new File(imglist.get(positions));
        if (imageFile.delete()) {
            Utils.setPref(getActivity(), "REFRESH_FOLDER_LIST", 1);
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(positions);
            // Combined with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // rebuild every page instead of keeping the removed one.
            mImgPagerAdp.notifyDataSetChanged();
            if (imglist.size() == 0) {
                // Deleting the last image leaves the screen through onBackPressed, which also
                // writes FLAG_REFRESH_PAGER.
                onBackPressed();
            } else {
                // The page shown now at positionPager gets no onPageSelected when its index is
                // unchanged, so share and status would still act on the deleted file.
                Imagepath = imglist.get(positionPager);
            }
        }
    }


    /**
     * Held so that opening a new delete dialog first dismisses any earlier one.
     */
    private AlertDialog materialDialog;

    /**
     * Dismisses, cancels and clears the previous dialog; any exception is only logged, so opening
     * a new dialog is never blocked.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void ShoeDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            final AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(ImageListPager.this.getActivity()));
            builder.setTitle("Delete");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The confirm handler dismisses the dialog before deleting, and logs any
                        // exception from either step.
                        Deleting(pos);

                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            materialDialog = builder.create();
            materialDialog.show();
            // AlertDialog creates its buttons only once shown, so the colors must be set after
            // show().
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }


    /**
     * Builds one page per imglist entry, loading each with Glide and attaching
     * ImageMatrixTouchHandler for pinch zoom. Pages are never reused after a data change.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casting to LinearLayout, here and in destroyItem, requires pager_list_item's root
            // view to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container,
                    false);
            ImageView imageView = itemView.findViewById(R.id.imageView);

            // Glide accepts both file paths and URLs, so the same page works for local and remote
            // lists.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);

            imageView.setOnTouchListener(new ImageMatrixTouchHandler(ImageListPager.this.getActivity()));

            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Fetches params[0] off the main thread. Any failure yields a null bitmap, which is not
     * saved.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(ImageListPager.this.getActivity());
        }

        /**
         * Opens the URL stream and decodes it. decodeStream returns null for data it cannot
         * decode, and any exception also leaves the result null, so onPostExecute shows a failure
         * toast in both cases.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();

            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The progress dialog is dismissed after both success and failure.
            if (result != null) {
                storeImage(result);
            } else {
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
            }
            Utils.progressDialogDismiss();

        }
    }

    @Override
    public void onBackPressed() {
        // Writes the refresh flag and finishes without calling super.
        Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", flagdelete);
        finish();
    }

    private AdView bannerAdView;

    /**
     * Adds to the shared counter. When connected, it opens a progress dialog that LoadContent
     * later dismisses. DEFAULT_Loader and DEFAULT_ADS fall back to "1" and "3" until HomeActivity
     * stores remote values. An ads value of "5", or no connection, hides the ad row and loads
     * content at once.
     */
    private void LoadBannerAD() {
        HomeActivity.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            String Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            String ads = Utils.getPref(getActivity(), "DEFAULT_ADS", "3");
            if (ads.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            } else {
                LoadBanner(Loader);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }


    /**
     * Shows the banner container and builds a fresh AdView, 90 high on tablets and 50 otherwise.
     * With loader "0", content loads before the ad request. With "1", it loads once the ad loads
     * or fails, so the progress dialog stays up until then.
     */
    private void LoadBanner(final String loader) {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        if (loader.equals("0")) {
            LoadContent();
        }
        // Destroy the old BannerView object if necessary
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);

        AdListener fbLoadedListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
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
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener goes in through the load config, so it must be built before loadAd is
        // called.
        AdView.AdViewLoadConfig loadAdConfig = bannerAdView.buildLoadAdConfig().withAdListener(fbLoadedListener).build();
        bannerAdView.loadAd(loadAdConfig);
    }

    @Override
    public void onDestroy() {
        try {
            // Releases the banner before super.onDestroy; a failure here is logged and does not
            // stop destruction.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
