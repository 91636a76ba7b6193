/*
 * Drives the magic brush flow end to end under Robolectric with native graphics: the share
 * screen's More button opens the editor in brush mode, and strokes are painted on the overlay with
 * two brushes, then undone, deleted and saved. Pixels are checked at the midpoint x of 130 on rows
 * 60 and 150, both on the overlay and in the saved PNG. The test clears the static `original_img`
 * and old saved files first so that its waits and file count see only this run. It relies on the
 * `drag` and `render` helpers from `EraseringTest` for strokes and for reading overlay pixels.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static ixlavio.lightframe.lightphotoeditor.light.frames.Screens.EraseringTest.drag;
import static ixlavio.lightframe.lightphotoeditor.light.frames.Screens.EraseringTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicBrushTest {

    /**
     * Expected stroke colours for the brushes at list positions 0 and 3, as the assertions read
     * them back from the overlay and the saved file.
     */
    private static final int B1 = Color.rgb(230, 25, 75), B4 = Color.rgb(0, 130, 200);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Scrolling first binds a view holder for the position, since
     * `findViewHolderForAdapterPosition` returns null for unbound rows. The 20 ms idle lets layout
     * run before the click, and the 500 ms idle runs whatever the click posts.
     */
    private static void pick(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Reports whether the overlay consumed an ACTION_DOWN at (60, 60). The test uses it to show
     * the overlay takes no touch before a brush is picked or after Done.
     */
    private static boolean touchDown(View v) {
        long t = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
    }

    @Test
    public void moreOnShareOpensBrushEditorThatPaintsAndSaves() throws Exception {
        // 200×200 photo, so both stroke rows 60 and 150 fall inside it.
        String photo = TestSupport.photo(tmp.newFile("p.png"), 200, 200);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class,
                new Intent(RuntimeEnvironment.getApplication(), SharePhoto.class).putExtra("image_uri", photo)).setup().get();
        // `ll_more` stays null until the activity assigns it, so clicking must wait for that.
        TestSupport.idleUntil(() -> share.ll_more != null);
        share.ll_more.performClick();
        TestSupport.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent open = shadowOf(share).getNextStartedActivity();
        assertEquals(EditerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(photo, open.getStringExtra("image_uri"));

        // `original_img` is static, so clearing it makes the wait below depend on this editor
        // loading the photo rather than on a value left by an earlier test.
        EditerActivity.original_img = null;
        EditerActivity ed = Robolectric.buildActivity(EditerActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> EditerActivity.original_img != null);
        // An editor opened from share shows the brush panel with the main menu hidden.
        assertEquals(View.VISIBLE, ed.ll_bursh.getVisibility());
        assertEquals(View.GONE, ed.ll_menu.getVisibility());
        RecyclerView list = ed.findViewById(R.id.brush_effects_layout);
        // Waits until the first brush thumbnail has a drawable, i.e. the brush list has loaded its
        // images, before counting the ten entries.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(0);
            return vh != null && ((ImageView) vh.itemView.findViewById(R.id.img_brush)).getDrawable() != null;
        });
        assertEquals(10, list.getAdapter().getItemCount());

        View overlay = ed.findViewById(R.id.brushoverlay);
        assertFalse(touchDown(overlay));
        pick(list, 0);
        // Both strokes run from x 60 to 200, so x 130 lies inside each, on rows 60 and 150.
        drag(overlay, 60, 60, 200, 60);
        pick(list, 3);
        drag(overlay, 60, 150, 200, 150);
        assertEquals(B1, render(overlay).getPixel(130, 60));
        assertEquals(B4, render(overlay).getPixel(130, 150));

        // Undo removes only the latest stroke (the B4 one on row 150); Delete then clears what
        // remains.
        ed.findViewById(R.id.layMagicBrushUndo).performClick();
        assertEquals(0, render(overlay).getPixel(130, 150));
        assertEquals(B1, render(overlay).getPixel(130, 60));
        ed.findViewById(R.id.layMagicBrushDelete).performClick();
        assertEquals(0, render(overlay).getPixel(130, 60));

        // After Done the overlay ignores touches again, and a drag leaves no paint until a brush
        // is picked anew.
        ed.findViewById(R.id.layMagicBrushDone).performClick();
        assertFalse(touchDown(overlay));
        drag(overlay, 60, 60, 200, 60);
        assertEquals(0, render(overlay).getPixel(130, 60));

        pick(list, 3);
        drag(overlay, 60, 60, 200, 60);
        // The saved picture is `layout_main_frame`, so an overlay point maps to file coordinates
        // by adding the overlay's window position minus the frame's. For example, overlay at (0,
        // 100) and frame at (0, 40) put overlay point (130, 60) at file pixel (130, 120).
        int[] o = new int[2], f = new int[2];
        overlay.getLocationInWindow(o);
        ed.layout_main_frame.getLocationInWindow(f);
        // Old files with the `Brite_Crown_` prefix are removed so that finding exactly one
        // afterwards proves this save wrote it.
        File dir = new File(ChangeConstants.Dir_saved_path);
        dir.mkdirs();
        for (File old : dir.listFiles((d, n) -> n.startsWith("Brite_Crown_"))) {
            old.delete();
        }
        ed.findViewById(R.id.ll_next).performClick();
        // Next saves, starts `MyWorkAlbum` and finishes the editor; the file is checked only after
        // finishing.
        TestSupport.idleUntil(ed::isFinishing);
        assertEquals(MyWorkAlbum.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        File[] saved = dir.listFiles((d, n) -> n.startsWith("Brite_Crown_"));
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(png);
        assertEquals(B4, png.getPixel(o[0] - f[0] + 130, o[1] - f[1] + 60));
    }
}
