/*
 * Base activity for these screens, supplying getActivity(), an AlertDialogManager, a TAG set to
 * the runtime class name, and a static mcontext that both screens assign in onCreate.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.AlertDialogManager;

public class LocalActivity extends AppCompatActivity {

    public static Context mcontext;
    public AlertDialogManager alert = new AlertDialogManager();
    public String TAG = getClass().getName();

    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }
}
