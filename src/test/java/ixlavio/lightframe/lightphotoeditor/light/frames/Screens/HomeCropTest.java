/*
 * Covers the home screen and the crop screen under Robolectric with native graphics. The home test
 * follows start, the source dialog and the returned picker or camera result through to the intent
 * that opens Crop with the chosen photo's path. The crop tests press each ratio button and check
 * the size of the framed part, drag the frame and check the saved PNG, and check how a missing
 * photo is reported. A last test checks the share, rate-us and privacy policy entries on the home
 * screen. Started intents are read from the activity's shadow instead of being launched.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCropTest {

    private HomeActivity home() {
        // The activity is made visible so that views and dialogs are attached and laid out.
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    /** Start -> pick dialog -> source; returns the picker intent started for a result. */
    private ShadowActivity.IntentForResult pick(HomeActivity home, int source) {
        home.findViewById(R.id.ll_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(source).performClick();
        // Picking a source must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * Asserts that the next started screen is Crop and returns its image_uri extra.
     */
    private String cropPathOpened(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Crop.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("image_uri");
    }

    /**
     * Compares decoded pixels rather than paths, for the cases where the photo is copied to a new
     * file first.
     */
    private static void assertSamePhoto(String expected, String actual) {
        assertTrue(BitmapFactory.decodeFile(expected).sameAs(BitmapFactory.decodeFile(actual)));
    }

    @Test
    public void startPicksFromGalleryOrCameraAndOpensCrop() throws Exception {
        HomeActivity home = home();
        String photo = TestSupport.photo(new File(home.getCacheDir(), "p.png"), 60, 40);

        ShadowActivity.IntentForResult gallery = pick(home, R.id.ll_select_from_gallery);
        Intent inner = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", inner.getType());
        // A file URI is passed on as the same path.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        assertEquals(photo, cropPathOpened(home));

        gallery = pick(home, R.id.ll_select_from_gallery);
        Uri content = Uri.parse("content://media/external/images/media/7");
        // A content URI is read through the content resolver, so Crop receives a copy with the
        // same pixels.
        shadowOf(home.getContentResolver()).registerInputStream(content, new FileInputStream(photo));
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(content));
        assertSamePhoto(photo, cropPathOpened(home));

        ShadowActivity.IntentForResult camera = pick(home, R.id.ll_select_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stands in for the camera by writing the photo into the saved-photos folder under the
        // file name taken from the EXTRA_OUTPUT URI.
        try (InputStream in = new FileInputStream(photo);
             OutputStream os = new FileOutputStream(new File(ChangeConstants.Dir_saved_path, out.getLastPathSegment()))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String shot = cropPathOpened(home);
        assertTrue(shot.startsWith(new File(ChangeConstants.Dir_saved_path).getAbsolutePath()));
        assertSamePhoto(photo, shot);

        camera = pick(home, R.id.ll_select_from_camera);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        gallery = pick(home, R.id.ll_select_from_gallery);
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // Cancelled results must open nothing; any intent still queued, such as the picker
        // requests themselves, must carry no component.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    @Test
    public void ratioButtonsShapeTheFrameAndNextSavesTheFramedPart() throws Exception {
        String photo = TestSupport.photo(new File(System.getProperty("java.io.tmpdir"), "crop-src.png"), 400, 200);
        Crop crop = Robolectric.buildActivity(Crop.class, new Intent().putExtra("image_uri", photo)).setup().visible().get();
        CropImageView view = crop.findViewById(R.id.cropimageview);
        TestSupport.idleUntil(() -> view.getDrawable() != null);

        // Each row is button, width and height for a 400x200 photo; the height is capped at 200,
        // so 16:9 gives 355.6, rounded to 356, and 9:16 gives 112.5, rounded to 113, which is why
        // width allows a tolerance of 1.
        int[][] sizes = {{R.id.crop_169_btn, 356, 200}, {R.id.crop_34_btn, 150, 200}, {R.id.crop_11_btn, 200, 200},
                {R.id.crop_916_btn, 113, 200}, {R.id.free_crop_btn, 400, 200}, {R.id.crop_43_btn, 267, 200}};
        for (int[] s : sizes) {
            crop.findViewById(s[0]).performClick();
            Bitmap framed = view.getCroppedBitmap();
            assertEquals(s[1], framed.getWidth(), 1);
            assertEquals(s[2], framed.getHeight());
        }

        // The 4:3 frame spans x 67..333; dragged by its middle to the right edge it spans 133..400.
        drag(view, 0.5f, 0.5f, 1.0f, 0.5f);
        // The 4:3 frame is still selected from the last button in the loop, so the saved part is
        // about 267x200.
        crop.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditerActivity.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("image_uri"));
        assertTrue(out.getName().matches("cropped_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        Bitmap src = BitmapFactory.decodeFile(photo);
        assertEquals(267, saved.getWidth(), 1);
        assertEquals(200, saved.getHeight());
        // The frame lies flush with the right edge, so the crop starts at 400 minus its width, 133
        // for a width of 267.
        int x0 = 400 - saved.getWidth();
        // Columns 66 and 67 map to source columns 199 and 200, either side of the photo's vertical
        // middle, checked on the top and bottom rows along with both corners.
        for (int[] p : new int[][]{{0, 0}, {66, 0}, {67, 0}, {66, 199}, {67, 199}, {saved.getWidth() - 1, 199}}) {
            assertEquals(src.getPixel(x0 + p[0], p[1]), saved.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void cropOfAMissingPhotoFreesTheScreenAndNextReportsTheFailure() {
        Crop crop = Robolectric.buildActivity(Crop.class, new Intent().putExtra("image_uri", "/nonexistent/none.png")).setup().visible().get();
        // The loading dialog must be dismissed even though the photo cannot be read.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(R.id.ll_next).performClick();
        // Next must show the failed_to_save toast, start nothing and leave the screen open.
        TestSupport.idleUntil(() -> crop.getString(R.string.failed_to_save).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());
    }

    /** Drags on the view from one point to another, each given as a fraction of its size. */
    private static void drag(View v, float fx, float fy, float tx, float ty) {
        // Five moves 10 ms apart and an up at 60 ms; from 0.5 to 1.0 of the width the moves land
        // at 0.6, 0.7, 0.8, 0.9 and 1.0 of the width.
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx * w, fy * h, 0));
        for (int i = 1; i <= 5; i++) {
            float x = (fx + (tx - fx) * i / 5) * w, y = (fy + (ty - fy) * i / 5) * h;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, tx * w, ty * h, 0));
    }

    @Test
    public void shareRateUsAndPrivacyPolicy() {
        HomeActivity home = home();
        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is read from the intent wrapped inside the chooser and must begin with
        // the share_text string and end with the store link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(home.getString(R.string.share_text)));
        assertTrue(text.endsWith(ChangeConstants.tiny_url));

        home.findViewById(R.id.ll_rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us must open the same link with a view intent.
        assertEquals(ChangeConstants.tiny_url, rate.getDataString());

        home.findViewById(R.id.ll_pp).performClick();
        Intent pp = shadowOf(home).getNextStartedActivity();
        // The privacy intent is launched into Privacy_policy, and its web view must have loaded
        // the policy page.
        Activity policy = Robolectric.buildActivity(Privacy_policy.class, pp).setup().get();
        WebView web = policy.findViewById(R.id.mWebView);
        assertEquals("http://privacy.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
    }
}
