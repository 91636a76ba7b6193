/*
 * Serves as the home screen, where six tap targets lead to the privacy policy, app sharing,
 * rating, saved work or the photo picker. onCreate also creates the saved-images folder and posts
 * a request for remote app data. Picking a photo runs through a camera or gallery dialog, then
 * SimpleImageSelect, then onActivityResult, which passes the resulting path to Crop. The network
 * reply is stored under the "updateappdata" preference and parsed by DisplayMoreAppsData. That
 * method copies this app's entry into the DEFAULT_Loader and DEFAULT_ADS preferences, which
 * ImageListPager reads to decide how its banner loads.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.PhotoPickerHelper.SimpleImageSelect;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects.AddData;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects.MetaValuesData;

public class HomeActivity extends LocalActivity implements View.OnClickListener {
    public static String TAG = "Home";
    /**
     * Static counter shared across screens: each tap here adds one, and ImageListPager adds one
     * per banner load attempt and per page scroll state change; nothing shown here reads it.
     */
    public static int adcount = 0;
    /**
     * Starts at 10 and is replaced by the counter value of the remote entry whose applink matches
     * this app's package, in DisplayMoreAppsData.
     */
    public static int adcountRepate = 10;
    public static int adcountADSBanner = 0;
    LinearLayout ll_share, ll_start, ll_privacy, ll_rateus, ll_my_work, ll_pp;
    ArrayList<AddData> adData = new ArrayList<>();
    public static InterstitialAd interstitialFacebookAd;
    public static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // mcontext is static on LocalActivity, so it holds whichever screen assigned it last;
        // ImageListPager assigns it too.
        mcontext = getActivity();
        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_my_work = findViewById(R.id.ll_my_work);
        ll_pp = findViewById(R.id.ll_pp);
        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_rateus.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        ll_pp.setOnClickListener(this);

        try {
            // mkdirs also creates missing parent folders and returns false without throwing when
            // the folder already exists, so later launches only get false back.
            File savedDir = new File(ChangeConstants.Dir_saved_path);
            savedDir.mkdirs();
            savedDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every onCreate, so each recreation of this activity posts the request again.
        WebserviceCall();
    }

    @Override
    public void onClick(View v) {
        // The count and the "Simple" editor_type are both written before the switch, so every tap
        // counts, including an id that matches no case.
        adcount++;
        Utils.setPref(getActivity(), "editor_type", "Simple");
        switch (v.getId()) {
            case R.id.ll_pp:
                startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                break;
            case R.id.ll_share:
                ChangeConstants.shareAppUrl(getActivity());
                break;
            case R.id.ll_rateus:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ChangeConstants.tiny_url)));
                break;
            case R.id.ll_my_work:
                startActivity(new Intent(getApplicationContext(), MyWorkAlbum.class));
                break;
            case R.id.ll_sticker:
                Intent intent = new Intent(getApplicationContext(), EmojiActivity.class);
                intent.putExtra("flagemoji", "home");
                startActivity(intent);
                break;
            case R.id.ll_start:
                onClickPickPhoto();
                break;
        }
    }


    /**
     * Configures SimpleImageSelect with a chooser title and the saved folder, then builds a
     * full-screen, untitled dialog with close, camera and gallery rows. Each row dismisses the
     * dialog first. The camera and gallery rows then pass source code 1 or 2 to chooseSingleImage,
     * and the chosen image comes back through onActivityResult.
     */
    public void onClickPickPhoto() {
        SimpleImageSelect.Config(this, "Choose Profile Picture from", ChangeConstants.Dir_saved_path);
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the dialog has no window, nothing is inflated or shown, so the tap has no visible
        // effect.
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final View viewspinner = getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
            ImageView iv_close_dialog = viewspinner.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_select_from_camera = viewspinner.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_select_from_gallery = viewspinner.findViewById(R.id.ll_select_from_gallery);
            dialogspinner.setContentView(viewspinner);
            dialogspinner.show();
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                }
            });
            ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    // 2 = gallery
                    SimpleImageSelect.chooseSingleImage(2, getActivity());
                }
            });
            ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                    // 1 = camera
                    SimpleImageSelect.chooseSingleImage(1, getActivity());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SimpleImageSelect turns the returned result into a file path; a null path leaves this
        // screen as it is, and an IOException only shows a toast.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String path = SimpleImageSelect.onActivityResult(getActivity(), requestCode, resultCode, data);
            Debug.e("Town", "app:--> " + path);
            if (path != null) {
                Debug.e("Town", "app: " + path);
                // The path travels to Crop as a String extra under "image_uri", not as a Uri.
                Intent getintent = new Intent(getApplicationContext(), Crop.class);
                getintent.putExtra("image_uri", path);
                startActivity(getintent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Failed to load the photo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onCreate. Posts only when a connection is available. The timeout is ChangeConstants.TIMEOUT (60000 ms), and the user
     * agent is empty until "User_Agent" is stored.
     */
    private void WebserviceCall() {
        // With no connection nothing is sent, so the stored preferences keep their earlier values
        // and DisplayMoreAppsData is not reached from here.
        if (Utils.isInternetConnected(getActivity())) {
            try {
                RequestParams params = new RequestParams();
                params.put("", "");
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(ChangeConstants.TIMEOUT);
                client.setEnableRedirects(true);
                client.setUserAgent(Utils.getPref(getActivity(), "User_Agent", ""));
                client.post(getActivity(), "http://apps.example/wallpaper/API/Brightapplist.php", params, new MyUpdateAppDataResponseHandler());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * Stores the date and body of a successful reply, then parses it. Failures are only logged, so
     * the last stored "updateappdata" stays in place for later reads.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                // The date is saved as a day-month-year string before the body is checked, so it
                // is updated even when the reply is empty.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                String response = new String(bytes, "UTF-8");
                // An empty body keeps the previously stored data and skips parsing.
                if (response.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + response);
                    Utils.setPref(getActivity(), "updateappdata", response);
                    // Parsing reads the body back from preferences rather than from the local
                    // response string, so it relies on the setPref just above.
                    DisplayMoreAppsData();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statuscode, Header[] header, byte[] bytes, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
        }
    }

    /**
     * Parses the stored JSON into MetaValuesData with Gson and scans addDatas for the entry whose
     * applink equals this app's package. That entry's loader and ads values go to DEFAULT_Loader
     * and DEFAULT_ADS, and its counter replaces adcountRepate. It requires a connection, even
     * though it only reads preferences, and does nothing when the stored string is empty or holds
     * no entries.
     */
    public void DisplayMoreAppsData() {
        if (Utils.isInternetConnected(getActivity())) {
            if (Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String data = Utils.getPref(getActivity(), "updateappdata", "");
                Type type = new TypeToken<MetaValuesData>() {
                }.getType();
                MetaValuesData adD = new Gson().fromJson(data, type);
                if (adD != null) {
                    Debug.e(TAG, "adData SIZE ::::" + (adD.addDatas == null ? 0 : adD.addDatas.size()));
                    if (adD.addDatas != null && !adD.addDatas.isEmpty()) {
                        Debug.e(TAG, "adData::::" + adD.addDatas.size());
                        // addAll appends to the field, so the loop scans every entry gathered so
                        // far; when several entries match, the last one's values win.
                        adData.addAll(adD.addDatas);
                        for (int i = 0; i < adData.size(); i++) {
                            if (adData.get(i).applink.equals("ixlavio.lightframe.lightphotoeditor.light.frames")) {
                                String adcountPos = adData.get(i).counter.toString();
                                Utils.setPref(getActivity(), "DEFAULT_Loader", adData.get(i).loader.toString());
                                Utils.setPref(getActivity(), "DEFAULT_ADS", adData.get(i).ads.toString());
                                // A counter of "5" sets adcountRepate to 5; a non-numeric counter
                                // makes parseInt throw NumberFormatException, which nothing in
                                // this method catches.
                                adcountRepate = Integer.parseInt(adcountPos);
                            }
                        }
                    }
                }
            }
        }
    }
}
