/*
 * Shows and tears down one alert dialog at a time for an activity, and shows short toasts. Each
 * dialog method first calls dismissAlertDialog, then builds a dialog, keeps it in materialDialog
 * and tints its buttons, so materialDialog is the one piece of state all calls share. Every public
 * method catches any exception and passes it to Debug.PrintException instead of throwing.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;

public class AlertDialogManager {

    public String TAG = "AlertDialogManager";
    /**
     * The dialog most recently shown by this manager, or null when none is tracked; it is replaced
     * on each show and cleared by dismissAlertDialog.
     */
    private AlertDialog materialDialog;

    public void dismissAlertDialog() {
        try {
            if (materialDialog != null) {

                // Dismiss only while the dialog is showing, then cancel it either way; setting the
                // field to null afterwards makes a repeated call return at once.
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;

            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showAlertDialog(final Activity activity, String message, boolean isCancable,
                                final boolean isFinish) {
        try {
            // Dropping the previous dialog first keeps at most one dialog tracked, so an older one
            // is not left on screen with no reference to it.
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(activity));

            builder.setMessage(message);
            builder.setCancelable(isCancable);
            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                if (dialog != null)
                                    dialog.dismiss();

                                // When isFinish is true, pressing OK also closes the calling
                                // activity after the dialog goes away.
                                if (isFinish) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                        }
                    });
            materialDialog = builder.create();
            materialDialog.show();
            // getButton is called only after show, because AlertDialog creates its buttons when
            // the dialog is first shown and returns null for them before that.
            materialDialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    public void showAlertToast(Context context, String message) {
        try {

            // Uses the given context directly and never touches materialDialog, so a toast does
            // not dismiss an open dialog.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showNointernetSettingDialog(final Activity activity,
                                            String title, String message) {

        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(activity));

            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so back or an outside tap does not close it; only Settings or Cancel
            // do.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_settings,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();

                                // Opens the system Wi-Fi settings with request code 0, which
                                // reaches the activity's result handler when the user returns.
                                activity.startActivityForResult(new Intent(
                                        Settings.ACTION_WIFI_SETTINGS), 0);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            materialDialog = builder.create();
            materialDialog.show();
            // Both buttons get the same primary colour, again only after show so that they exist.
            materialDialog
                    .getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

            materialDialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

}
