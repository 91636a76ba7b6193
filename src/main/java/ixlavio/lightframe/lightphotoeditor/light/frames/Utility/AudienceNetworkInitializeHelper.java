package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializeHelper {
    private static final String TAG = "AudienceNetwork";

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            Debug.e(TAG, "initialize");
            AudienceNetworkAds.initialize(context);
        }
    }
}
