/*
 * Drives the editor screen under Robolectric with native graphics to check the filter strip, the
 * colour adjustment tabs and saving. Each test opens the editor on a 200x160 photo written by
 * TestSupport.photo and advances the main looper by hand. Results are read either from the bitmap
 * held by the main image view or from pixels rendered through the view, so that colour filters
 * count. Photo points are mapped through the image matrix, so the checks hold whatever scaling the
 * view applies. The static EditerActivity.original_img serves as the reference photo.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFilterAdjustSaveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so delayed posts
     * such as the filter list load only run when a test asks.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private EditerActivity open() throws Exception {
        return TestSupport.openEditor(TestSupport.photo(tmp.newFile("p.png"), 200, 160));
    }

    /**
     * The first fixed wait passes the one-second delay before the list is filled, and the polling
     * loop then waits until at least four rows are laid out, because later steps read child views
     * 0 to 2 directly.
     */
    private static RecyclerView filters(EditerActivity ed) {
        ed.ll_insta.performClick();
        idle(1000);
        RecyclerView list = ed.findViewById(R.id.recyclerView_insta);
        TestSupport.idleUntil(() -> {
            idle(20);
            return list.getAdapter() != null && list.getChildCount() > 3;
        });
        return list;
    }

    /**
     * Taps the centre of a child, given in the list's own coordinates, with a down and up 5 ms
     * apart; for a child at left 0 and width 100 the tap lands at x 50.
     */
    private static void tap(View list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the drawable's bitmap itself, which leaves out any colour filter on the view; use
     * render or quadrants when a filter is meant to count.
     */
    private static Bitmap shown(EditerActivity ed) {
        return ((BitmapDrawable) ed.img_main_background.getDrawable()).getBitmap();
    }

    // The photo's four quadrant centres as drawn on screen, colour filter included.
    private static Bitmap render(View v) {
        // The bitmap matches the view's size, so drawing the whole view also applies its colour
        // filter and image matrix.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * For the 200x160 photo the photo points are (50,40), (150,40), (50,120) and (150,120), in the
     * order top-left, top-right, bottom-left, bottom-right; the mapped floats are truncated to
     * pixel indices.
     */
    private static int[] quadrants(ImageView v) {
        Bitmap b = render(v);
        float w = EditerActivity.original_img.getWidth(), h = EditerActivity.original_img.getHeight();
        float[] p = {w / 4, h / 4, 3 * w / 4, h / 4, w / 4, 3 * h / 4, 3 * w / 4, 3 * h / 4};
        v.getImageMatrix().mapPoints(p);
        int[] c = new int[4];
        for (int k = 0; k < 4; k++) c[k] = b.getPixel((int) p[2 * k], (int) p[2 * k + 1]);
        return c;
    }

    /**
     * Hue in degrees from 0 up to 360, used to measure how far the hue tab turns a colour.
     */
    private static float hue(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        return hsv[0];
    }

    @Test
    public void filterListFillsAfterOneSecondWithNormalFirst() throws Exception {
        EditerActivity ed = open();
        // At 900 ms the list still has no adapter, which shows that it is filled only after the
        // one-second delay.
        idle(900);
        assertNull(((RecyclerView) ed.findViewById(R.id.recyclerView_insta)).getAdapter());
        RecyclerView list = filters(ed);
        assertEquals(View.VISIBLE, ed.effects_hor.getVisibility());
        List<Filter> pack = FilterPack.getFilterPack(ed);
        // One row more than the pack, because "Normal" is put first and every pack filter moves
        // down by one position.
        assertEquals(pack.size() + 1, list.getAdapter().getItemCount());
        assertEquals("Normal", ((TextView) list.getChildAt(0).findViewById(R.id.txt_filter_name)).getText().toString());
        assertEquals(pack.get(0).getName(), ((TextView) list.getChildAt(1).findViewById(R.id.txt_filter_name)).getText().toString());
        Bitmap normal = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable()).getBitmap();
        Bitmap first = ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.img_thumb)).getDrawable()).getBitmap();
        // Thumbnails are smaller than the photo, and the first filter's thumbnail must differ from
        // the plain one.
        assertTrue(normal.getWidth() < EditerActivity.original_img.getWidth());
        assertFalse(normal.sameAs(first));
    }

    @Test
    public void filterTapShowsThatFilterAndNormalRestoresPhoto() throws Exception {
        EditerActivity ed = open();
        RecyclerView list = filters(ed);
        Bitmap orig = EditerActivity.original_img;
        // Child 2 is the pack's filter at index 1, because of the leading "Normal" row.
        tap(list, list.getChildAt(2));
        Filter second = FilterPack.getFilterPack(ed).get(1);
        assertFalse(shown(ed).sameAs(orig));
        // The filter runs on a mutable ARGB copy, so the reference photo stays unchanged for the
        // later comparison with Normal.
        assertTrue(shown(ed).sameAs(second.processFilter(orig.copy(Bitmap.Config.ARGB_8888, true))));
        tap(list, list.getChildAt(0));
        assertTrue(shown(ed).sameAs(orig));
    }

    @Test
    public void eachAdjustTabChangesPhotoAsNamed() throws Exception {
        EditerActivity ed = open();
        ed.ll_adjestment.performClick();
        assertEquals(View.VISIBLE, ed.ll_adj.getVisibility());
        // Every tab below is checked against this base rather than against the previous tab's
        // result, so picking a new tab must drop the earlier adjustment from what is shown.
        int[] base = quadrants(ed.img_main_background);

        ed.ll_img_brightness.performClick();
        ed.seekbar_adjust_color.setProgress(160);
        int[] q = quadrants(ed.img_main_background);
        for (int k = 0; k < 4; k++) {
            // Brightness at 160 must lift red and blue by at least 70, capped at 255; a base red
            // of 200 only has to reach 255.
            assertTrue(Color.red(q[k]) >= Math.min(255, Color.red(base[k]) + 70));
            assertTrue(Color.blue(q[k]) >= Math.min(255, Color.blue(base[k]) + 70));
        }

        ed.ll_img_contrast.performClick();
        ed.seekbar_adjust_color.setProgress(50);
        q = quadrants(ed.img_main_background);
        for (int k = 0; k < 4; k++) {
            // Contrast at 50 halves each green value's distance from mid-grey, within 2: a base
            // green of 200 should give 164.
            assertEquals(128 + (Color.green(base[k]) - 128) / 2f, Color.green(q[k]), 2);
        }

        ed.ll_img_saturation.performClick();
        ed.seekbar_adjust_color.setProgress(0);
        q = quadrants(ed.img_main_background);
        // Saturation at 0 must make every sample grey, with red, green and blue within 1 of each
        // other.
        for (int c : q) {
            assertTrue(Math.abs(Color.red(c) - Color.green(c)) <= 1 && Math.abs(Color.blue(c) - Color.green(c)) <= 1);
        }

        ed.ll_img_exposure.performClick();
        ed.seekbar_adjust_color.setProgress(0);
        q = quadrants(ed.img_main_background);
        for (int k = 0; k < 4; k++) {
            // Exposure at 0 halves red within 2, so a base red of 180 should give about 90.
            assertEquals(Color.red(base[k]) / 2f, Color.red(q[k]), 2);
        }

        ed.ll_img_hue.performClick();
        ed.seekbar_adjust_color.setProgress(150);
        q = quadrants(ed.img_main_background);
        for (int k = 0; k < 4; k++) {
            // Adding 360 before the modulo keeps the turn positive across the wrap: base hue 350
            // and new hue 60 give a turn of 70 degrees.
            float turn = (hue(q[k]) - hue(base[k]) + 360) % 360;
            assertTrue("turned " + turn, turn > 30 && turn < 150);
        }

        ed.ll_img_temp.performClick();
        idle(20);
        View bar = ed.findViewById(R.id.seekbar_adjustTemp);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, ed.seekbar_adjust_color.getVisibility());
        // Temperature uses its own bar, and merely opening the tab must leave the photo as it was.
        assertEquals(base[0], quadrants(ed.img_main_background)[0]);
        int y = bar.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // Dragging from the middle to the right end warms the photo; the up event at x 0 then
        // moves the bar to the cool end before the second sample.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
        int[] warm = quadrants(ed.img_main_background);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        int[] cool = quadrants(ed.img_main_background);
        for (int k = 0; k < 4; k++) {
            // Warming keeps red within 1 and lowers blue, and cooling keeps blue within 1 and
            // lowers red; channels already at 0 are exempt because they cannot drop further.
            assertEquals(Color.red(base[k]), Color.red(warm[k]), 1);
            assertTrue(Color.blue(base[k]) == 0 || Color.blue(warm[k]) < Color.blue(base[k]));
            assertEquals(Color.blue(base[k]), Color.blue(cool[k]), 1);
            assertTrue(Color.red(base[k]) == 0 || Color.red(cool[k]) < Color.red(base[k]));
        }
    }

    @Test
    public void adjustCancelRestoresPhotoAndApplyKeepsIt() throws Exception {
        EditerActivity ed = open();
        int[] base = quadrants(ed.img_main_background);
        ed.ll_adjestment.performClick();
        ed.ll_img_saturation.performClick();
        ed.seekbar_adjust_color.setProgress(0);
        assertFalse(base[0] == quadrants(ed.img_main_background)[0]);
        // Cancel must hide the seekbar row and bring back the unadjusted pixels.
        ed.img_cancel.performClick();
        assertEquals(View.GONE, ed.ll_adjustSeekbar.getVisibility());
        assertEquals(base[0], quadrants(ed.img_main_background)[0]);

        ed.ll_img_saturation.performClick();
        ed.seekbar_adjust_color.setProgress(0);
        Bitmap grey = render(ed.img_main_background);
        ed.img_saveEffect.performClick();
        // After apply the view has no colour filter yet renders identically to the greyed image,
        // so the adjustment now lives in the shown bitmap itself.
        assertNull(ed.img_main_background.getColorFilter());
        assertEquals(View.GONE, ed.ll_adjustSeekbar.getVisibility());
        assertTrue(render(ed.img_main_background).sameAs(grey));
    }

    /**
     * Saves the composition through the next button and checks the written PNG and the intent that
     * follows, then removes the file and returns that intent for a caller to inspect.
     */
    private Intent save() throws Exception {
        EditerActivity ed = open();
        int[] photo = quadrants(ed.img_main_background);
        File dir = new File(ChangeConstants.Dir_saved_path);
        // Old saves are removed first so that exactly one matching file remains to be found
        // afterwards.
        deleteSaved(dir);
        ed.ll_next.performClick();
        TestSupport.idleUntil(ed::isFinishing);
        File[] saved = dir.listFiles((d, n) -> n.matches("Brite_Crown_\\d+\\.png"));
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(ed.layout_main_frame.getWidth(), png.getWidth());
        int[] at = new int[2];
        ed.img_main_background.getLocationInWindow(at);
        // (50,40) is the top-left quadrant centre of the 200x160 photo; it is mapped into the
        // image view and then shifted by the difference between the image view's and the frame's
        // window positions, giving the matching pixel in the PNG, which spans the frame.
        float[] p = {50, 40};
        ed.img_main_background.getImageMatrix().mapPoints(p);
        int[] f = new int[2];
        ed.layout_main_frame.getLocationInWindow(f);
        assertEquals(photo[0], png.getPixel((int) p[0] + at[0] - f[0], (int) p[1] + at[1] - f[1]));
        Intent next = shadowOf(ed).getNextStartedActivity();
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("image_uri"));
        deleteSaved(dir);
        return next;
    }

    private static void deleteSaved(File dir) {
        // listFiles returns null when the folder does not exist, hence the guard before deleting.
        File[] old = dir.listFiles((d, n) -> n.startsWith("Brite_Crown_"));
        if (old != null) for (File f : old) f.delete();
    }

    @Test
    public void nextSavesCompositionAndOpensShareInSimpleMode() throws Exception {
        assertEquals(SharePhoto.class.getName(), save().getComponent().getClassName());
    }
}
