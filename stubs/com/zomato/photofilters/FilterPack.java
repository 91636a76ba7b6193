// Stand-in for the photo filter library's FilterPack (not served by any registry): a few colour-matrix filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * The filters are plain colour matrices with names of the stub's own, whereas the library
     * builds its pack from its own sub-filter classes such as tone curves.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters.add(new Filter("Mono").addSubFilter(grey));
        filters.add(new Filter("Noir").addSubFilter(grey).addSubFilter(contrast(1.6f)));
        filters.add(new Filter("Sepia").addSubFilter(grey).addSubFilter(scale(1.07f, 0.74f, 0.43f)));
        filters.add(new Filter("Warm").addSubFilter(scale(1.15f, 1.0f, 0.75f)));
        filters.add(new Filter("Cool").addSubFilter(scale(0.8f, 0.95f, 1.2f)));
        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.8f);
        filters.add(new Filter("Vivid").addSubFilter(vivid).addSubFilter(contrast(1.2f)));
        filters.add(new Filter("Fade").addSubFilter(contrast(0.6f)).addSubFilter(offset(25, 20, 30)));
        filters.add(new Filter("Rose").addSubFilter(scale(1.1f, 0.85f, 0.95f)).addSubFilter(offset(30, 0, 15)));
        return filters;
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1);
        return m;
    }

    private static ColorMatrix contrast(float c) {
        float t = 128 * (1 - c);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix offset(float r, float g, float b) {
        return new ColorMatrix(new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
    }
}
