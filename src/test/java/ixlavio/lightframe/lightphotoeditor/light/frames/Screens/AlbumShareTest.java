/*
 * Robolectric tests for the album, share, pager and erase screens, all working in the
 * saved-pictures folder, which is emptied before each test. Helpers build pager intents, unwrap
 * the chooser's send intent and its stream name, and build touch events with one or two fingers
 * placed around a centre. The tests run the main looper by hand with idle or
 * TestSupport.idleUntil. One test serves pictures from a local HTTP server to check saving and a
 * failed download.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.TestSupport;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects.AddData;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects.MetaValuesData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumShareTest {
    /**
     * Same folder that Utils.savePicture writes to, so the tests see what the screens save.
     */
    private final File dir = new File(ChangeConstants.Dir_saved_path);

    @Before
    public void cleanFolder() {
        dir.mkdirs();
        // Each test starts from an empty folder, so its counts and names see only files it made.
        for (File f : dir.listFiles()) f.delete();
    }

    private static Intent pagerIntent(int tabtype, String... paths) {
        // Extras the pager reads: a list of paths or URLs under imagepager and a tabtype number.
        // The tests pass 2 with local files and 1 with URLs.
        return new Intent().putStringArrayListExtra("imagepager", new ArrayList<>(Arrays.asList(paths))).putExtra("tabtype", tabtype);
    }

    private static Intent chooserTarget(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share buttons start a chooser; the send intent it wraps carries the package and stream
        // being checked.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String streamName(Intent send) {
        // For the saved files this last segment is the file name.
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void screensLoadContentAfterBannerErrorOrAtOnceWithAds5() throws Exception {
        String photo = TestSupport.photo(new File(dir, "a.png"), 40, 30);
        Intent[] intents = {new Intent(), new Intent().putExtra("image_uri", photo), new Intent(), pagerIntent(2, photo)};
        Class<?>[] screens = {MyWorkAlbum.class, SharePhoto.class, Erasering.class, ImageListPager.class};
        for (String ads : new String[]{"3", "5"}) {
            // Stored through Utils.setPref, so the screens read it from the same default
            // preferences.
            Utils.setPref(RuntimeEnvironment.getApplication(), "DEFAULT_ADS", ads);
            for (int i = 0; i < screens.length; i++) {
                Activity a = Robolectric.buildActivity((Class<Activity>) screens[i], intents[i]).create().get();
                View txtAd = a.findViewById(R.id.txt_ad);
                // The message names the screen and the setting, so a failure points at its case.
                assertEquals(screens[i] + " ads " + ads, ads.equals("5"), txtAd.getVisibility() == View.GONE);
                idle();
                assertEquals(View.GONE, txtAd.getVisibility());
                assertEquals(ads.equals("5"), a.findViewById(R.id.ll_ad).getVisibility() == View.GONE);
            }
        }
    }

    @Test
    public void homeAppliesOnlyThisAppsEntryFromTheServedAppList() throws Exception {
        // The static counter is part of the compared string, so it gets a known value before
        // HomeActivity starts.
        HomeActivity.adcountRepate = 10;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until a non-empty string has been stored under updateappdata.
        TestSupport.idleUntil(() -> Utils.getPref(home, "updateappdata", "").length() > 0);
        String json = new String(Files.readAllBytes(new File("stubs/Brightapplist.json").toPath()), "UTF-8");
        // Joins loader, ads setting and counter into one string, so each entry is compared in one
        // step; 1 and 3 are the fallbacks when nothing was stored.
        String applied = Utils.getPref(home, "DEFAULT_Loader", "1") + Utils.getPref(home, "DEFAULT_ADS", "3") + HomeActivity.adcountRepate;
        int thisApp = 0;
        for (AddData d : new Gson().fromJson(json, MetaValuesData.class).addDatas) {
            boolean mine = d.applink.equals(home.getPackageName());
            if (mine) thisApp++;
            // Only the entry whose applink is this package may match what was applied; any other
            // match fails with that applink as the message.
            assertEquals(d.applink, mine, applied.equals(d.loader + d.ads + d.counter));
        }
        // And exactly one entry must name this package.
        assertEquals(1, thisApp);
    }

    @Test
    public void sharePhotoShowsPictureSharesToEachAppAndGoesHome() throws Exception {
        String photo = TestSupport.photo(new File(dir, "shared.png"), 60, 40);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class, new Intent().putExtra("image_uri", photo)).setup().get();
        ImageView img = share.findViewById(R.id.img_share);
        // The picture appears only after the looper runs, so the test waits for a drawable.
        TestSupport.idleUntil(() -> img.getDrawable() != null);
        int[] ids = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter, R.id.share_other};
        // Expected package for each button in order; the last button shares with no package.
        String[] pkgs = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.google.android.apps.plus", "com.twitter.android", null};
        // Each button is pressed twice: first with no such app installed, where the send intent
        // must stay open to any package, then after faking that app, where it must be pinned to
        // it.
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            Intent send = chooserTarget(share);
            assertNull(send.getPackage());
            assertEquals("shared.png", streamName(send));
            if (pkgs[i] != null) installSendApp(share, pkgs[i]);
            share.findViewById(ids[i]).performClick();
            assertEquals(pkgs[i], chooserTarget(share).getPackage());
        }

        // Next must go back to Splash with CLEAR_TOP and finish this screen.
        share.findViewById(R.id.ll_next).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(Splash.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    /**
     * Registers a fake activity with an image ACTION_SEND filter, so the app's activity query
     * finds the package.
     */
    private static void installSendApp(Activity a, String pkg) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Send");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        // Android requires the default category on activities that implicit intents start.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    @Test
    public void myWorkListsOpensPagerSwipesSharesAndDeletes() throws Exception {
        File older = new File(TestSupport.photo(new File(dir, "older.png"), 40, 30));
        File newer = new File(TestSupport.photo(new File(dir, "newer.png"), 30, 40));
        // Fixed modification times make newer the later file, which the album must list first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        ActivityController<MyWorkAlbum> albumC = Robolectric.buildActivity(MyWorkAlbum.class).setup();
        MyWorkAlbum album = albumC.get();
        TestSupport.idleUntil(() -> album.findViewById(R.id.grid_saved) != null);
        GridView grid = album.findViewById(R.id.grid_saved);
        TestSupport.idleUntil(() -> grid.getChildCount() == 2);
        // Clicking the second cell, the older picture, must open the pager with the whole list,
        // newest first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), open.getStringArrayListExtra("imagepager"));
        // Stopped as when the pager covers it; it is restarted at the end to check that it
        // reloads.
        albumC.pause().stop();

        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
        ViewPager vp = pager.findViewById(R.id.pager);
        // The pager must start on the clicked item, index 1.
        TestSupport.idleUntil(() -> vp.getWidth() > 0 && vp.getCurrentItem() == 1);
        // Dragging from left to right goes back one page, to the newer picture.
        swipe(vp, vp.getWidth() * 0.1f, vp.getWidth() * 0.9f);
        assertEquals(0, vp.getCurrentItem());
        pager.findViewById(R.id.ll_share).performClick();
        assertEquals("newer.png", streamName(chooserTarget(pager)));
        // The status button shares the current page's file too.
        pager.findViewById(R.id.ll_status).performClick();
        assertEquals("newer.png", streamName(chooserTarget(pager)));

        // Picks the child laid out at x 0, which is page 0, the current one; the ViewPager's child
        // order need not follow page order.
        ImageView shown = vp.getChildAt(vp.getChildAt(0).getLeft() == 0 ? 0 : 1).findViewById(R.id.imageView);
        float[] before = new float[9], after = new float[9];
        shown.getImageMatrix().getValues(before);
        // The pinch puts two fingers 40 px apart and then 160 px apart, so the x scale must become
        // four times what it was.
        pinch(shown);
        shown.getImageMatrix().getValues(after);
        assertEquals(4 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);

        // Cancelling keeps the file; confirming deletes only the current picture, and sharing then
        // gives the other one.
        answerDelete(pager, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(newer.exists());
        answerDelete(pager, AlertDialog.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        pager.findViewById(R.id.ll_share).performClick();
        assertEquals("older.png", streamName(chooserTarget(pager)));

        // Back on the album, it must reload and list only the remaining file.
        albumC.restart().resume();
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older.getPath(), grid.getAdapter().getItem(0));
    }

    private static void answerDelete(Activity pager, int button) {
        pager.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void swipe(View v, float fromX, float toX) {
        float y = v.getHeight() / 2f;
        // A down, ten evenly spaced moves 30 ms apart and an up, all on the view's middle line.
        v.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 1, fromX, y, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(fingers(k * 30, MotionEvent.ACTION_MOVE, 1, fromX + (toX - fromX) * k / 10, y, 0));
        }
        v.dispatchTouchEvent(fingers(330, MotionEvent.ACTION_UP, 1, toX, y, 0));
        idle();
    }

    private static void pinch(View v) {
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        v.dispatchTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 1, cx, cy, 20));
        // Second finger down: the action code with pointer index 1 packed into the index bits.
        v.dispatchTouchEvent(fingers(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 20));
        // No up event follows, so the matrix read next holds the zoom as it stands mid-gesture.
        v.dispatchTouchEvent(fingers(20, MotionEvent.ACTION_MOVE, 2, cx, cy, 80));
    }

    /**
     * Builds an event with n pointers, ids 0 upward: the first finger sits half to the left of cx,
     * any other finger half to the right, all at cy. dt is the event time.
     */
    private static MotionEvent fingers(long dt, int action, int n, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -half : half);
            coords[i].y = cy;
        }
        // Down time 0 on every event keeps them in one gesture; the later arguments are meta
        // state, buttons, x and y precision 1, device, edge flags, source and flags.
        return MotionEvent.obtain(0, dt, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void idle() {
        // Runs everything posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagerSavesEachUrlImageUnderItsOwnNameAndNoFailedDownload() throws Exception {
        byte[] png = Files.readAllBytes(new File(TestSupport.photo(File.createTempFile("web", ".png"), 24, 16)).toPath());
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            String missing = url.replace("img.png", "missing.png");
            ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, pagerIntent(1, url, url + "?2", missing)).setup().get();
            idle();
            ViewPager vp = pager.findViewById(R.id.pager);
            String[] toasts = new String[3];
            for (int page = 0; page < 3; page++) {
                vp.setCurrentItem(page);
                // Gives the page's picture time to arrive before Save is pressed.
                Thread.sleep(1000);
                int shown = ShadowToast.shownToastCount();
                pager.findViewById(R.id.ll_save).performClick();
                // Waits for a new toast rather than reading the latest one, which would still
                // belong to the previous page.
                TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
                toasts[page] = ShadowToast.getTextOfLatestToast();
            }
            assertEquals(Arrays.asList("Successfully Saved.", "Successfully Saved.", "Download failed."), Arrays.asList(toasts));
            // Two files, not one: the URL with a query is saved under its own name, and the failed
            // download writes nothing.
            assertEquals(2, dir.list().length);
            for (File saved : dir.listFiles()) {
                // Each name is a fixed prefix, a number and .png.
                assertTrue(saved.getName().matches("Brite_Crown_\\d+\\.png"));
                Bitmap b = BitmapFactory.decodeFile(saved.getPath());
                // Each saved file must decode to the served 24x16 picture.
                assertEquals(24, b.getWidth());
                assertEquals(16, b.getHeight());
            }
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
