package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen. It opens the home screen and closes itself.
 */
public class Splash extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
