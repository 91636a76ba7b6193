/*
 * Exercises the editor's picker flows under Robolectric. `EmojiActivity` lists the packs for the
 * type held in the `EMOJI_TYPE` preference and returns an image path, which the editor turns into
 * a sticker, frame or overlay; `TextArt` returns a rendered text picture. Helpers click an editor
 * button, check the request code of the started activity, run the picker and feed its result back
 * through the same request intent. Touches are built as multi-pointer `MotionEvent`s sent to
 * `mContentRootView`, and pixels are read by drawing a view into a bitmap. The downloaded packs
 * are expected to hold three images each.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.stickerview.StickerView;

// Needs stubs/content served on port 80, reached through stubs/hosts.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerFrameTextTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Editor opened on a 200×160 four-colour photo and waited on until the photo shows.
     */
    private EditerActivity open() throws Exception {
        return TestSupport.openEditor(TestSupport.photo(tmp.newFile("p.png"), 200, 160));
    }

    /**
     * `pack` and `image` are zero-based child indices. The wait for three grid children covers the
     * pack's download; the picker must then finish with RESULT_OK, and its result intent is
     * returned.
     */
    private static Intent pick(Intent start, int pack, int image) {
        EmojiActivity emoji = Robolectric.buildActivity(EmojiActivity.class, start).setup().get();
        emoji.ll_packs.getChildAt(pack).performClick();
        TestSupport.idleUntil(() -> emoji.grid_emoji.getChildCount() == 3);
        emoji.grid_emoji.performItemClick(emoji.grid_emoji.getChildAt(image), image, image);
        assertEquals(Activity.RESULT_OK, shadowOf(emoji).getResultCode());
        return shadowOf(emoji).getResultIntent();
    }

    /**
     * The click must start an activity for result with exactly this request code. The returned
     * intent is what `receiveResult` needs so the editor matches the result to its request.
     */
    private static Intent startedBy(EditerActivity ed, View button, int requestCode) {
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    // Taps the editor's button, a pack and an image in the picker; feeds the result back.
    private static Intent choose(EditerActivity ed, View button, int requestCode, String type, int pack, int image) {
        Intent req = startedBy(ed, button, requestCode);
        // The editor button stores the picker type before starting it, which decides what packs
        // `EmojiActivity` lists.
        assertEquals(type, Utils.getPref(ed, "EMOJI_TYPE", ""));
        Intent result = pick(req, pack, image);
        shadowOf(ed).receiveResult(req, Activity.RESULT_OK, result);
        return result;
    }

    /**
     * Stickers are returned in child order, so the one added later comes later; the tests rely on
     * this for `get(1)`.
     */
    private static List<StickerView> stickers(EditerActivity ed) {
        List<StickerView> list = new ArrayList<>();
        for (int i = 0; i < ed.mContentRootView.getChildCount(); i++) {
            View v = ed.mContentRootView.getChildAt(i);
            if (v instanceof StickerView) list.add((StickerView) v);
        }
        return list;
    }

    // A touch on the canvas (photo, layers, stickers), one x, y pair per finger.
    private static void touch(EditerActivity ed, int action, float... xy) {
        // Pointer ids are fixed at 0 and 1, so at most two fingers are supported. Callers put the
        // acting pointer's index into the action's upper bits themselves.
        int n = xy.length / 2;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int k = 0; k < n; k++) {
            coords[k] = new MotionEvent.PointerCoords();
            coords[k].x = xy[2 * k];
            coords[k].y = xy[2 * k + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time equals event time for every event, so gestures carry no elapsed time. The
        // remaining arguments are meta state 0, x and y precision 1, and zero for device, edge
        // flags, source and flags.
        ed.mContentRootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(EditerActivity ed, float x, float y) {
        touch(ed, MotionEvent.ACTION_DOWN, x, y);
        touch(ed, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Draws the whole view into an ARGB_8888 bitmap of its size; coordinates are truncated, and
     * points outside the view make `getPixel` throw.
     */
    private static int pixel(View v, float x, float y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) x, (int) y);
    }

    // The red delete handle, left of the bitmap's top-left corner, shows only in edit.
    private static boolean inEdit(StickerView s, float cornerX, float cornerY) {
        return pixel(s, cornerX - 9, cornerY) == Color.RED;
    }

    @Test
    public void eachTypeListsItsPacksAndReturnsAnImageOfTheDownloadedPack() {
        // The three arrays are parallel: index t pairs a type with its pack URLs and its per-pack
        // count preference keys.
        String[] types = {"emojis", "MEN", "women", "tattoo", "blend", "frame"};
        String[][] urls = {ChangeConstants.Emoji_zipUrl, ChangeConstants.MEN_zipUrl, ChangeConstants.WOMEN_zipUrl,
                ChangeConstants.TATTOO_zipUrl, ChangeConstants.BELNDING_zipUrl, ChangeConstants.FRAME_zipUrl};
        String[][] keys = {ChangeConstants.Emoji_COUNT, ChangeConstants.MEN_COUNT, ChangeConstants.WOMEN_COUNT,
                ChangeConstants.TATTOO_COUNT, ChangeConstants.BELNDING_COUNT, ChangeConstants.FRAME_COUNT};
        Context app = RuntimeEnvironment.getApplication();
        for (int t = 0; t < types.length; t++) {
            Utils.setPref(app, "EMOJI_TYPE", types[t]);
            // Picks the last pack and image index 1, whose file is named `2.png`, so image files
            // are numbered from 1.
            int last = urls[t].length - 1;
            String path = pick(new Intent(), last, 1).getStringExtra("emoji_path");
            assertTrue(path.endsWith("/" + keys[t][last] + "/2.png"));
            // After a download the preference under the pack's key holds its image count of 3.
            assertEquals(3, Utils.getPref(app, keys[t][last], 0));
            // A fresh picker with no intent still lists every pack, and opening the downloaded one
            // shows three images asserted right after the click without idling.
            EmojiActivity again = Robolectric.buildActivity(EmojiActivity.class).setup().get();
            assertEquals(urls[t].length, again.ll_packs.getChildCount());
            again.ll_packs.getChildAt(last).performClick();
            assertEquals(3, again.grid_emoji.getAdapter().getCount());
        }
    }

    @Test
    public void failedDownloadSaysSoAndBackReturnsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Utils.setPref(app, "EMOJI_TYPE", "tattoo");
        EmojiActivity emoji = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        int closed;
        // Binding port 0 gets a free port, which is closed when the try block ends, so nothing
        // listens there.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // No network: a proxy port where nothing listens.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + closed);
        try {
            emoji.ll_packs.getChildAt(0).performClick();
            TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download records no count for the first tattoo pack.
        assertEquals(0, Utils.getPref(app, "TATTOO_COUNT_1", 0));
        emoji.findViewById(R.id.ll_back).performClick();
        // Back finishes the picker with RESULT_CANCELED and no result data.
        assertTrue(emoji.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(emoji).getResultCode());
        assertNull(shadowOf(emoji).getResultIntent());
    }

    @Test
    public void stickerDragsSelectsScalesTakesSlidersAndDeletes() throws Exception {
        EditerActivity ed = open();
        Intent result = choose(ed, ed.img_sticker, 333, "emojis", 0, 0);
        TestSupport.idleUntil(() -> stickers(ed).size() == 1);
        StickerView a = stickers(ed).get(0);
        // The sticker view's centre is where the new sticker's bitmap sits. The drag below moves
        // it by (70, 50) in two steps.
        float cx = a.getWidth() / 2f, cy = a.getHeight() / 2f;

        touch(ed, MotionEvent.ACTION_DOWN, cx, cy);
        touch(ed, MotionEvent.ACTION_MOVE, cx + 35, cy + 25);
        touch(ed, MotionEvent.ACTION_MOVE, cx + 70, cy + 50);
        touch(ed, MotionEvent.ACTION_UP, cx + 70, cy + 50);
        // After the drag the old centre is transparent and the new one shows the image's red.
        assertEquals(0, Color.alpha(pixel(a, cx, cy)));
        int red = pixel(a, cx + 70, cy + 50);
        assertTrue(Color.red(red) > 200 && Color.green(red) < 80);

        // A touch on the photo ends editing.
        tap(ed, 4, 4);
        // The bitmap's top-left corner starts at (cx−32, cy−32), so after the (70, 50) move it is
        // at (cx+38, cy+18).
        assertFalse(inEdit(a, cx + 38, cy + 18));

        // `ACTION_DASH` with a sticker path adds a second sticker; `setPackage` limits delivery to
        // this app.
        ed.sendBroadcast(new Intent(ChangeConstants.ACTION_DASH).setPackage(ed.getPackageName())
                .putExtra("sticker_path", result.getStringExtra("emoji_path")));
        TestSupport.idleUntil(() -> stickers(ed).size() == 2);
        StickerView b = stickers(ed).get(1);
        // A newly added sticker starts in edit with its corner at the centre offset (−32, −32).
        assertTrue(inEdit(b, cx - 32, cy - 32));

        // A tap outside the second's bitmap passes through it and selects the first.
        tap(ed, cx + 70, cy + 50);
        assertTrue(inEdit(a, cx + 38, cy + 18));
        assertFalse(inEdit(b, cx - 32, cy - 32));

        // The sliders act on the selected sticker `a`; progress 51 gives an alpha of 0.2.
        ed.seek_opacity.setProgress(51);
        assertEquals(0.2f, a.getAlpha(), 0.01f);
        ed.seek_hue.setProgress(160);
        assertNotEquals(red, pixel(a, cx + 70, cy + 50));

        // Tapping `a`'s corner hits its delete handle, leaving `b` as the only sticker.
        tap(ed, cx + 38, cy + 18);
        assertEquals(1, stickers(ed).size());
        assertSame(b, stickers(ed).get(0));

        // Two fingers spread from 20 to 40 px apart double the second sticker.
        assertEquals(0, Color.alpha(pixel(b, cx + 45, cy)));
        touch(ed, MotionEvent.ACTION_DOWN, cx - 10, cy);
        // OR-ing 0x100 sets pointer index 1 as the acting pointer, because the index sits in bits
        // 8 and up.
        touch(ed, MotionEvent.ACTION_POINTER_DOWN | 0x100, cx - 10, cy, cx + 10, cy);
        touch(ed, MotionEvent.ACTION_MOVE, cx - 20, cy, cx + 20, cy);
        touch(ed, MotionEvent.ACTION_POINTER_UP | 0x100, cx - 20, cy, cx + 20, cy);
        touch(ed, MotionEvent.ACTION_UP, cx - 20, cy);
        assertTrue(Color.red(pixel(b, cx + 45, cy)) > 200);
    }

    @Test
    public void frameReplacesTheLastOnTopAndOverlayTakesItsSlider() throws Exception {
        EditerActivity ed = open();
        // Request code 222 is the frame picker. Choosing image 2 after image 0 must replace the
        // frame bitmap rather than add one.
        choose(ed, ed.img_framings, 222, "frame", 0, 0);
        TestSupport.idleUntil(() -> ed.img_frame.getDrawable() != null);
        Bitmap first = ((BitmapDrawable) ed.img_frame.getDrawable()).getBitmap();
        choose(ed, ed.img_framings, 222, "frame", 0, 2);
        TestSupport.idleUntil(() -> ((BitmapDrawable) ed.img_frame.getDrawable()).getBitmap() != first);
        // The corner pixel of the composed frame comes from frame image 2, which is strongly blue
        // there.
        Bitmap shot = Utils.getCacheBitMap(ed.layout_main_frame);
        int edge = shot.getPixel(2, 2);
        assertTrue(Color.blue(edge) > 200 && Color.red(edge) < 80);

        // Request code 666 is the blend overlay. It shows `ll_overlay`, and its slider sets the
        // overlay image's alpha.
        choose(ed, ed.img_overly, 666, "blend", 0, 0);
        TestSupport.idleUntil(() -> ed.img_belanding.getDrawable() != null);
        assertEquals(View.VISIBLE, ed.ll_overlay.getVisibility());
        ed.seek_overlay.setProgress(51);
        assertEquals(0.2f, ed.img_belanding.getAlpha(), 0.01f);

        // The saved picture holds the whole composition: photo, overlay, frame and a sticker.
        choose(ed, ed.img_sticker, 333, "emojis", 0, 0);
        TestSupport.idleUntil(() -> stickers(ed).size() == 1);
        // Clearing the started activities ensures the activity read next is the one that Next
        // starts.
        shadowOf(ed).clearNextStartedActivities();
        ed.ll_next.performClick();
        TestSupport.idleUntil(() -> shadowOf(ed).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(ed).getNextStartedActivity().getStringExtra("image_uri"));
        // The saved file must match a fresh snapshot of `layout_main_frame` pixel for pixel and
        // keep the frame's corner colour.
        assertTrue(saved.sameAs(Utils.getCacheBitMap(ed.layout_main_frame)));
        assertEquals(edge, saved.getPixel(2, 2));
    }

    @Test
    public void textArtRefusesEmptyTextAndItsPictureBecomesASticker() throws Exception {
        EditerActivity ed = open();
        // Request code 444 opens `TextArt`.
        Intent req = startedBy(ed, ed.img_textplus, 444);
        TextArt art = Robolectric.buildActivity(TextArt.class, req).setup().get();
        // Done with empty text keeps the screen open and shows a toast.
        art.findViewById(R.id.btn_done).performClick();
        assertFalse(art.isFinishing());
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
        art.edt_text.setText("Hi");
        art.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(art).getResultCode());
        Bitmap text = BitmapFactory.decodeFile(shadowOf(art).getResultIntent().getStringExtra("text_path"));
        // The text picture has a transparent corner, stays under 100 px each way and differs from
        // an all-transparent bitmap of the same size and config.
        assertEquals(0, Color.alpha(text.getPixel(0, 0)));
        assertTrue(text.getWidth() < 100 && text.getHeight() < 100);
        assertFalse(text.sameAs(Bitmap.createBitmap(text.getWidth(), text.getHeight(), text.getConfig())));
        // Feeding the text result back adds one sticker, asserted without idling.
        shadowOf(ed).receiveResult(req, Activity.RESULT_OK, shadowOf(art).getResultIntent());
        assertEquals(1, stickers(ed).size());
    }
}
