// Stand-in for the photo filter library's ThumbnailsManager (not served by any registry).
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final int THUMB_DP = 64;
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            // This keeps the aspect ratio by fitting the longer side to 64 dp, whereas the library
            // scales each thumbnail to a square set by a dimension resource.
            float scale = (float) size / Math.max(thumb.image.getWidth(), thumb.image.getHeight());
            Bitmap small = Bitmap.createScaledBitmap(thumb.image, Math.max(1, Math.round(thumb.image.getWidth() * scale)),
                    Math.max(1, Math.round(thumb.image.getHeight() * scale)), true);
            thumb.image = thumb.filter.processFilter(small == thumb.image ? small.copy(Bitmap.Config.ARGB_8888, true) : small);
            processed.add(thumb);
        }
        filterThumbs = new ArrayList<>();
        return processed;
    }

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
    }
}
