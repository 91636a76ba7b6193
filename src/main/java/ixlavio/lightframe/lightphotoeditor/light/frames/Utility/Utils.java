/*
 * Static helpers shared by the screens: string and int values in the default shared preferences,
 * one progress dialog at a time, a network check, date formatting, writing a bitmap to the
 * saved-pictures folder, drawing a view into a bitmap, and pinning an intent to one package. The
 * dialog lives in a static field, so showing one first dismisses any earlier one. Saving and the
 * gallery helpers reach the app through its MyApplication object, so the application context must
 * be of that class.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.MyApplication;

/**
 * Preferences, the shared progress dialog, saving and small helpers used by all screens.
 */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * The one dialog shown by progressDialog; it is null when none is up.
     */
    private static ProgressDialog progressDialog;

    public static void setPref(Context c, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPref straight after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }

    /**
     * The third argument is the default returned when the key is absent.
     */
    public static String getPref(Context c, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, value);
    }

    public static void setPref(Context c, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(key, value).apply();
    }

    public static int getPref(Context c, String key, int value) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(key, value);
    }

    public static void progressDialog(Context context) {
        try {
            // Drops any dialog already showing so the static field holds one at a time; an
            // exception while building or showing is logged and swallowed.
            progressDialogDismiss();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Back presses and outside taps cannot close it; progressDialogDismiss does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void progressDialogDismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Cleared even when dismiss throws, so the next call starts from no dialog.
        progressDialog = null;
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String format(long time, String pattern) {
        // A new formatter on each call, in the device's default locale; time is milliseconds since
        // the epoch.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String type) {
        File dir = new File(ChangeConstants.Dir_saved_path);
        dir.mkdirs();
        // The type becomes the extension, and an existing file with that name is overwritten.
        File file = new File(dir, name + "." + type);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only "png", in any case, selects PNG; every other type is written as JPEG. Quality
            // matters to the JPEG encoder.
            bitmap.compress(type.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Debug.PrintException(e);
            // A write failure returns null and skips the gallery refresh.
            return null;
        }
        ((MyApplication) context.getApplicationContext()).refreshGallery(file);
        Debug.e(TAG, "saved:" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static Bitmap getCacheBitMap(View view) {
        try {
            // The bitmap copies the view's current size; a view not laid out yet has zero width or
            // height, createBitmap throws, and null is returned.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    public static void refreshdeleteGallery(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(file);
    }

    public static void filterByPackageName(Context context, Intent intent, String pkg) {
        // Pins the intent only when an activity of that package answers it; otherwise the intent
        // stays open to any app that handles it.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(pkg)) {
                intent.setPackage(pkg);
                return;
            }
        }
    }
}
