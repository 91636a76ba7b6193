/*
 * Album screen that first decides whether to show a banner ad, then builds a one-tab pager holding
 * the saved-image list. onCreate calls LoadBannerAD, which shows a progress dialog when online.
 * Offline, or with ad type "5", it hides the ad area and calls LoadContent at once. Otherwise
 * LoadBanner runs, and the "DEFAULT_Loader" preference decides when LoadContent runs: "0" builds
 * the content before the ad loads, "1" waits for the ad's load or error callback. LoadContent
 * dismisses the dialog and calls Init, which wires the pager, tabs and back button.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Fragments.SavedImageList;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class MyWorkAlbum extends LocalActivity implements  ViewPager.OnPageChangeListener {

    private AdView bannerAdView;
    ViewPagerAdapter adapter;
    /**
     * Static counter shared across instances, raised once per page selection and never reset here.
     */
    public static int adConter = 0;
    /**
     * Static and assigned in Init, so it stays null until the content has been built.
     */
    public static String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_album);
        mcontext = this.getActivity();
        LoadBannerAD();
    }

    private void LoadContent()
    {
        Utils.progressDialogDismiss();
        // Hides the ad placeholder text once content is shown, whether or not a banner loaded.
        findViewById(R.id.txt_ad).setVisibility(View.GONE);

        Init();
    }
    private void Init()
    {
        TAG = getClass().getName();
        ViewPager viewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Only one page is added, so the tab strip shows a single tab.
        adapter.addFragment(new SavedImageList(), "My Album");

        viewPager.setAdapter(adapter);
        // Registers this activity so onPageSelected can count selections.
        viewPager.setOnPageChangeListener(this);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        ((TextView)findViewById(R.id.header_name)).setText("My Alubum");
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_next = findViewById(R.id.ll_next);
        // The next button is hidden because this screen has no forward action.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Fragments and titles sit in two parallel lists, kept aligned by addFragment, so index i
     * gives both the page and its tab title. Pages must be added before the adapter is set,
     * because the pager reads getCount at that point.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----"+position);
        adConter++;
    }


    @Override
    public void onPageScrollStateChanged(int state) {}


    private void LoadBannerAD()
    {
        // Counts every visit to this screen in HomeActivity's shared counter, before any
        // connectivity check.
        HomeActivity.adcount++;
        if(Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            // Missing preferences default to loader "1" (wait for the ad) and ad type "3" (show a
            // banner).
            final String loader = Utils.getPref(getActivity(),"DEFAULT_Loader","1");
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
        // With loader "0", content is built right away and the banner fills in later. Any value
        // other than "0" or "1" leaves LoadContent to neither branch.
        if(loader.equals("0")) {
            LoadContent();
        }
        // Destroys any earlier banner before creating a new one, so its resources are released
        // before the replacement is added.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // The is_tablet resource selects a 90-pixel-high banner on tablets and a 50-pixel one
        // otherwise.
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
                // Loading failure still reveals content when the screen was waiting on the ad.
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

        // Loading is asynchronous, and the listener above is how results reach this screen.
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());

    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down. Any error is logged, so
        // super.onDestroy still runs.
        try {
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
