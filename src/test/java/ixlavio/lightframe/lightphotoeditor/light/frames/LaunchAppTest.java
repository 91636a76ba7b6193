/*
 * The test runs under Robolectric with native graphics, so the drawing at the end holds real
 * pixels. It takes the launcher's class name from the package manager's launch intent and sets
 * that activity up, which must start HomeActivity and finish. The intent it recorded is then used
 * to set up and show HomeActivity, whose decor view is drawn to a bitmap and written as PNG.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.HomeActivity;
import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.MyApplication;

/**
 * Starts the app on its host as a user does: the manifest's launcher activity, then the screen it
 * opens, drawn to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAppTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        // Fails early if the manifest's application class is not MyApplication, which app code
        // casts the application context to.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher must have started its next screen during setup, with no waiting; otherwise
        // this is null and the next line fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        View screen = home.getWindow().getDecorView();
        // After setup and visible the decor view is laid out, and the bitmap copies its size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory of the test run; an existing file is overwritten.
        File png = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to " + png);
    }
}
