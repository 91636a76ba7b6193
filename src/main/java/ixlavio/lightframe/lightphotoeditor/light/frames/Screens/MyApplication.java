/*
 * Application subclass that sets up multidex and the ad SDK at process start, and offers shared
 * helpers other screens call through it. The two toast helpers reuse one Toast object and post to
 * the caller's UI thread, so a new message replaces the one on screen rather than queueing behind
 * it. The two gallery helpers ask the media scanner to index a file. One only logs the result; the
 * other then removes the returned media-store entry. The static path lists are shared by every
 * screen in the process.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.util.ArrayList;

import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.AudienceNetworkInitializeHelper;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.EraserView;

public class MyApplication extends MultiDexApplication {

    Toast toast;
    /**
     * Static, so every screen in the process sees the same list. This file only creates it and
     * never reads or changes it.
     */
    public static ArrayList<EraserView.PaintPath> paths = new ArrayList<>();
    /**
     * Kept beside paths with the same process-wide lifetime. Nothing in this file touches its
     * contents.
     */
    public static ArrayList<EraserView.PaintPath> undonePaths = new ArrayList<>();
    private String TAG = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext so secondary dex files are available before onCreate or
        // any other app class runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both initialisers are wrapped together so that an SDK failure is only printed and app
        // startup carries on.
        try {
            AudienceNetworkAds.initialize(getApplicationContext());
            AudienceNetworkInitializeHelper.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created once with empty text. The helpers below only change text and duration on it, so
        // a new message replaces the one showing.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * Shows the message with the caller's duration constant. The work is posted to the activity's
     * UI thread because Toast must be used there, so callers on any thread may call it.
     */
    public void showToast(Activity mActivity, final String message, final int len) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Guards the case where onCreate did not leave a toast, recreating it lazily
                    // with the application context.
                    if (toast == null)
                        toast = Toast.makeText(
                                getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                    toast.setText(message);
                    toast.setDuration(len);
                    toast.show();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
    }

    public void showToast(Activity mActivity, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast == null)
                        toast = Toast.makeText(
                                getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                    toast.setText(message);
                    // Picks the duration from message length: a 41-character message shows
                    // LENGTH_LONG, while 40 or fewer show LENGTH_SHORT.
                    toast.setDuration((message.length() > 40) ? Toast.LENGTH_LONG
                            : Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
    }

    /**
     * Scans the file's path, then deletes the media-store row for the uri the scanner returns and
     * sends ACTION_MEDIA_MOUNTED for that uri. The deletion happens only if the scan yields a
     * non-null uri.
     */
    public void refreshdeleteGallery(File dirFile){
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{dirFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if(path!=null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                                if(uri!=null){
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                    // Deleting through the content resolver removes the indexed
                                    // entry for the scanned file from the media store.
                                    getApplicationContext().getContentResolver().delete(uri,null,null);
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                }

                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    /**
     * Scan-only variant: it indexes the file and logs the resulting path and uri without changing
     * anything.
     */
    public void refreshGallery(File dirFile) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{dirFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                }
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

}
