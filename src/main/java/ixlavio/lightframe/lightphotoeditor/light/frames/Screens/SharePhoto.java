/*
 * Share screen for an edited image whose path arrives in the "image_uri" extra. Startup follows
 * the same banner-ad gate as the album screen. LoadBannerAD either builds the content at once or
 * hands off to LoadBanner, whose "DEFAULT_Loader" preference decides whether Init runs before the
 * ad loads ("0") or after its load or error callback ("1"). Init shows the image and wires every
 * button to onClick. Share buttons pass the path to ChangeConstants, the home button restarts from
 * Splash, and "more" shows a full-screen interstitial ad before reopening the image in
 * EditerActivity. Each click and each visit raises HomeActivity.adcount.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class SharePhoto extends LocalActivity implements View.OnClickListener {


    LinearLayout ll_back,ll_next,ll_more;
    ImageView img_right,img_share,share_facebook,share_whatup,share_instagram,share_gplus,share_twitter,share_other;
    /**
     * Set only from the intent extra in Init. Every share action and the editor hand-off read it.
     */
    private String image_path;
    InterstitialAd interstitialFacebookAd;
    private AdView bannerAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        mcontext = this.getActivity();
        LoadBannerAD();
    }
    private void LoadContent()
    {
        Utils.progressDialogDismiss();
        findViewById(R.id.txt_ad).setVisibility(View.GONE);
        Init();
    }
    private void Init()
    {
        // finish() only schedules closing. When the extra is missing, the rest of Init still runs
        // with image_path left null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        }else {
            finish();
        }
        ((TextView) findViewById(R.id.header_name)).setText("Share Photo");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(SharePhoto.this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(SharePhoto.this);
        ll_more = findViewById(R.id.ll_more);
        ll_more.setOnClickListener(SharePhoto.this);

        img_right = findViewById(R.id.img_right);
        // The right-hand header button is repurposed as home. Its click is handled under ll_next
        // in onClick.
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));

        img_share = findViewById(R.id.img_share);
        // Glide loads the image asynchronously from the path string into the preview.
        Glide.with(SharePhoto.this.getActivity()).load(image_path).into(img_share);

        share_facebook = findViewById(R.id.share_facebook);
        share_whatup = findViewById(R.id.share_whatup);
        share_instagram = findViewById(R.id.share_instagram);
        share_gplus = findViewById(R.id.share_gplus);
        share_twitter = findViewById(R.id.share_twitter);
        share_other = findViewById(R.id.share_other);

        share_facebook.setOnClickListener(SharePhoto.this);
        share_whatup.setOnClickListener(SharePhoto.this);
        share_instagram.setOnClickListener(SharePhoto.this);
        share_gplus.setOnClickListener(SharePhoto.this);
        share_twitter.setOnClickListener(SharePhoto.this);
        share_other.setOnClickListener(SharePhoto.this);

    }

    @Override
    public void onBackPressed() {
        // Overridden to close only this activity, with no other work on the way out.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so a click on any view routed here is counted, including back
        // and home.
        HomeActivity.adcount++;
        switch (v.getId())
        {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                Intent mIntent = new Intent(getApplicationContext(),Splash.class);
                // CLEAR_TOP means that if Splash is already in the back stack, the activities
                // above it are removed instead of a second copy being stacked.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
                break;
            case R.id.ll_more:
                // Stores "More" as the editor type before the ad flow, so the editor opened
                // afterwards can read it.
                Utils.setPref(getActivity(),"editor_type","More");
                LoadFbAD();
                break;
            case R.id.share_facebook:
                // Each targeted share button passes the package name of the app meant to receive
                // the image. share_other instead uses ShareImage with no target package.
                ChangeConstants.shareImageDialog(this.getActivity(),image_path, "com.facebook.katana");
                break;
            case R.id.share_whatup:
                ChangeConstants.shareImageDialog(this.getActivity(),image_path, "com.whatsapp");
                break;
            case R.id.share_instagram:
                ChangeConstants.shareImageDialog(this.getActivity(),image_path, "com.instagram.android");
                break;
            case R.id.share_gplus:
                ChangeConstants.shareImageDialog(this.getActivity(),image_path, "com.google.android.apps.plus");
                break;
            case R.id.share_twitter:
                ChangeConstants.shareImageDialog(this.getActivity(),image_path, "com.twitter.android");
                break;
            case R.id.share_other:
                ChangeConstants.ShareImage(this.getActivity(),image_path);
                break;
        }
    }
    /**
     * Shows a progress dialog and requests a full-screen ad. Whether the ad is dismissed or fails
     * to load, the same image is then reopened in EditerActivity and this screen finishes. Only
     * onAdLoaded shows the ad.
     */
    private void LoadFbAD()
    {
        Utils.progressDialog(getActivity());
        interstitialFacebookAd = new InterstitialAd(mcontext, mcontext.getResources().getString(R.string.fb_full_screen));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reached only after the ad was shown and then closed, so the dialog was already
                // dismissed in onAdLoaded.
                Intent mIntent = new Intent(getApplicationContext(),EditerActivity.class);
                mIntent.putExtra("image_uri",image_path);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the dialog is dismissed and the editor is opened directly, so the
                // user is not left waiting on an ad.
                try {
                    Utils.progressDialogDismiss();
                    Intent mIntent = new Intent(getApplicationContext(), EditerActivity.class);
                    mIntent.putExtra("image_uri", image_path);
                    startActivity(mIntent);
                    finish();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                Debug.e("Share", "@@@FB ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    Utils.progressDialogDismiss();
                    // Shown only once loading succeeds, which makes the dismissed callback the
                    // normal route to the editor.
                    interstitialFacebookAd.show();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        interstitialFacebookAd.loadAd(interstitialFacebookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
    private void LoadBannerAD()
    {
        HomeActivity.adcount++;
        if(Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            final String loader = Utils.getPref(getActivity(),"DEFAULT_Loader","1");
            // Ad type "5" skips the banner entirely. The default "3" falls through to loading one.
            String type = Utils.getPref(getActivity(), "DEFAULT_ADS","3");
            if(type.equals("5")) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                LoadContent();
            }else{
                LoadBanner(loader);
            }
        }
        else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }
    private void LoadBanner(final String loader){
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        // Loader "0" builds content immediately and lets the banner load behind it, while "1"
        // defers to the listener below.
        if(loader.equals("0")) {
            LoadContent();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // The tablet flag chooses the 90-pixel banner height over the 50-pixel default.
        boolean isTab = getResources().getBoolean(R.bool.is_tablet);
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        if(isTab)
            adSize = AdSize.BANNER_HEIGHT_90;
        bannerAdView = new AdView(getActivity(),getResources().getString(R.string.fb_banner), adSize);
        adContainer.addView(bannerAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Debug.e(TAG, "Fb Banner Error "+adError.getErrorMessage());
                // Waiting screens still get their content when the banner fails.
                if(loader.equals("1")) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(loader.equals("1")) {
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

        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());

    }

    @Override
    public void onDestroy() {
        try {
            // Destroys the banner here so the ad view is released with the activity. The
            // interstitial is not touched.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        }catch (Exception e)
        {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
