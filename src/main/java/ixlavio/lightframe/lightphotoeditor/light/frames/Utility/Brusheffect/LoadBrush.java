package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;

/**
 * Loads the brush images from assets/brushthumb. Position 0 is b1.png.
 */
public class LoadBrush {

    private static LoadBrush instance;
    private final Context context;

    private LoadBrush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush(context);
        }
        return instance;
    }

    public Bitmap loadBrushBitmap(int position) {
        try (InputStream in = context.getAssets().open("brushthumb/b" + (position + 1) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Debug.PrintException(e);
            return null;
        }
    }
}
