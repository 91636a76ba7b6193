package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the editor's adjustments. Each value runs from -100 to 100 and 0 changes nothing.
 */
public class ColorFilterGenerator {

    // Adds up to half the colour range to (or takes it from) every channel.
    public static ColorFilter adjustBrightness(int value) {
        float t = value * 255f / 200f;
        return matrix(1, 1, 1, t, t, t);
    }

    // Stretches the channels around mid grey: -100 gives flat grey, 100 doubles the spread.
    public static ColorFilter adjustContrast(int value) {
        float c = (100 + value) / 100f;
        float t = 128 * (1 - c);
        return matrix(c, c, c, t, t, t);
    }

    // -100 gives grey, 100 doubles the saturation.
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation((100 + value) / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    // Multiplies the light by up to one stop either way.
    public static ColorFilter adjustExposure(int value) {
        float gain = (float) Math.pow(2, value / 100f);
        return matrix(gain, gain, gain, 0, 0, 0);
    }

    // Turns the hue around the colour wheel by up to 180 degrees, keeping luminance.
    public static ColorFilter adjustHue(int value) {
        double angle = Math.toRadians(value * 1.8);
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrixColorFilter(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Tints by the colour picked on the temperature bar: each channel is scaled by its share of the
    // brightest one, so white changes nothing, blue cools and orange warms.
    public static ColorFilter adjustTemperature(int red, int green, int blue) {
        float max = Math.max(1, Math.max(red, Math.max(green, blue)));
        return matrix(red / max, green / max, blue / max, 0, 0, 0);
    }

    private static ColorFilter matrix(float r, float g, float b, float tr, float tg, float tb) {
        return new ColorMatrixColorFilter(new float[]{
                r, 0, 0, 0, tr,
                0, g, 0, 0, tg,
                0, 0, b, 0, tb,
                0, 0, 0, 1, 0});
    }
}
