package ixlavio.lightframe.lightphotoeditor.light.frames;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.EditerActivity;

/** The tests' one shared helper: waiting for the main looper, a photo to edit, and the editor open on it. */
public final class TestSupport {

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, with short sleeps for Glide's and AsyncTask's threads, until the condition holds. */
    public static void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Writes a PNG of four coloured quadrants (red, green, blue, yellow) and returns its path. */
    public static String photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            int left = (i % 2) * width / 2, top = (i / 2) * height / 2;
            canvas.drawRect(left, top, left + width / 2f, top + height / 2f, paint);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the editor on the photo, as Crop does, and waits until the photo shows. */
    public static EditerActivity openEditor(String photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditerActivity.class).putExtra("image_uri", photo);
        EditerActivity editor = Robolectric.buildActivity(EditerActivity.class, intent).setup().get();
        ImageView photoView = editor.findViewById(R.id.img_main_background);
        idleUntil(() -> photoView.getDrawable() != null);
        return editor;
    }
}
