/*
 * Exercises the eraser screen under Robolectric with native graphics by dragging synthetic touches
 * across the eraser view and reading alpha values from what the view renders. One test goes the
 * full round trip: the editor starts the eraser for a result, the erased image is written to a
 * file, and feeding that result back replaces the editor's static photo. The other test seeds
 * EditerActivity.original_img directly and starts the eraser without extras, then steps through
 * undo, redo, brush size, cursor offset, reset and back. Erasing state is shared through statics
 * such as EditerActivity.original_img and MyApplication.paths, so the order of steps within a test
 * matters.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseringTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A down at the start, ten evenly spaced moves 1 ms apart, then an up at the end; dragging
     * from 40 to 280 moves in steps of 24, at 64, 88 and so on up to 280.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Reads alpha from the rendered view, so 0 means erased and 255 means untouched.
     */
    private static int alpha(Erasering e, int x, int y) {
        return Color.alpha(render(e.eraserView).getPixel(x, y));
    }

    private static Erasering startEraser(Intent intent) throws Exception {
        Erasering e = Robolectric.buildActivity(Erasering.class, intent).setup().get();
        // Waits until the eraser view exists and has been laid out, because rendering it before
        // that gives a zero-size bitmap.
        TestSupport.idleUntil(() -> e.eraserView != null && e.eraserView.getWidth() > 0);
        return e;
    }

    @Test
    public void eraseFromEditorAndReturnTheErasedPhoto() throws Exception {
        EditerActivity editor = TestSupport.openEditor(TestSupport.photo(tmp.newFile("p.png"), 200, 200));

        editor.findViewById(R.id.ll_erase).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Erasering.class.getName(), started.intent.getComponent().getClassName());
        // The editor must start the eraser for a result with request code 123.
        assertEquals(123, started.requestCode);

        Erasering e = startEraser(started.intent);
        assertEquals(e.eraserviewLayout.getWidth(), e.eraserviewLayout.getHeight());
        drag(e.eraserView, 40, 100, 280, 100);
        // The horizontal stroke at y 100 clears the pixel under it while one 100 px lower stays
        // opaque.
        assertEquals(0, alpha(e, 160, 100));
        assertEquals(255, alpha(e, 160, 200));

        e.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(e::isFinishing);
        ShadowActivity se = shadowOf(e);
        assertEquals(Activity.RESULT_OK, se.getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(se.getResultIntent().getStringExtra("eraser_path"));
        // The file named by the eraser_path extra keeps the same alpha at the same points.
        assertEquals(0, Color.alpha(saved.getPixel(160, 100)));
        assertEquals(255, Color.alpha(saved.getPixel(160, 200)));

        Bitmap before = EditerActivity.original_img;
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, se.getResultIntent());
        // The editor swaps in a new bitmap object, so the test waits for the static reference
        // itself to change before reading pixels.
        TestSupport.idleUntil(() -> EditerActivity.original_img != before);
        assertEquals(0, Color.alpha(EditerActivity.original_img.getPixel(160, 100)));
        assertEquals(255, Color.alpha(EditerActivity.original_img.getPixel(160, 200)));
    }

    @Test
    public void undoRedoSizeOffsetResetAndBack() throws Exception {
        Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        EditerActivity.original_img = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Erasering.class);
        Erasering e = startEraser(intent);

        drag(e.eraserView, 40, 100, 280, 100);
        assertEquals(0, alpha(e, 160, 100));
        e.findViewById(R.id.ll_undo).performClick();
        assertEquals(255, alpha(e, 160, 100));
        e.findViewById(R.id.ll_redo).performClick();
        assertEquals(0, alpha(e, 160, 100));

        // Size 35 by default; progress 0 gives 15. Offset progress 550 erases 100 px above the finger.
        ((SeekBar) e.findViewById(R.id.seekbar_eraser_size)).setProgress(0);
        ((SeekBar) e.findViewById(R.id.seekbar_cursor_offset)).setProgress(550);
        drag(e.eraserView, 40, 250, 280, 250);
        // With the offset, the stroke at y 250 erases at y 150; y 112 still lies inside the first,
        // wider stroke at y 100, y 162 lies outside the narrow new stroke, and y 250 under the
        // finger is untouched.
        assertEquals(0, alpha(e, 160, 112));
        assertEquals(0, alpha(e, 160, 150));
        assertEquals(255, alpha(e, 160, 162));
        assertEquals(255, alpha(e, 160, 250));

        e.findViewById(R.id.ll_undo).performClick();
        // Undo removes the offset stroke, and reset then finishes this screen and starts a new
        // eraser screen.
        e.findViewById(R.id.ll_reset).performClick();
        assertTrue(e.isFinishing());
        Intent again = shadowOf(e).getNextStartedActivity();
        assertEquals(Erasering.class.getName(), again.getComponent().getClassName());
        Erasering fresh = startEraser(again);
        assertEquals(255, alpha(fresh, 160, 100));
        fresh.findViewById(R.id.ll_redo).performClick();
        // The fresh screen shows the photo with no strokes and has nothing to redo, since reset
        // empties the shared path list.
        assertEquals(255, alpha(fresh, 160, 150));
        assertTrue(MyApplication.paths.isEmpty());

        fresh.findViewById(R.id.ll_back).performClick();
        assertTrue(fresh.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fresh).getResultCode());
    }
}
