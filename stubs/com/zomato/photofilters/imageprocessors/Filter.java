// Stand-in for the photo filter library's Filter (not served by any registry): a named chain of colour matrices.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private String name;
    private final List<ColorMatrix> subFilters = new ArrayList<>();

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    /**
     * This stub takes a ColorMatrix, whereas the library's addSubFilter takes its own SubFilter
     * type, so library sub-filters cannot be chained onto this stub.
     */
    public Filter addSubFilter(ColorMatrix matrix) {
        subFilters.add(matrix);
        return this;
    }

    public String getName() {
        return name;
    }

    public Bitmap processFilter(Bitmap inputImage) {
        if (subFilters.isEmpty()) return inputImage;
        ColorMatrix all = new ColorMatrix();
        for (ColorMatrix m : subFilters) all.postConcat(m);
        float[] a = all.getArray();
        Bitmap out = inputImage.isMutable() && inputImage.getConfig() == Bitmap.Config.ARGB_8888
                ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int al = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = clamp(a[0] * r + a[1] * g + a[2] * b + a[3] * al + a[4]);
            int ng = clamp(a[5] * r + a[6] * g + a[7] * b + a[8] * al + a[9]);
            int nb = clamp(a[10] * r + a[11] * g + a[12] * b + a[13] * al + a[14]);
            px[i] = (al << 24) | (nr << 16) | (ng << 8) | nb;
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }
}
