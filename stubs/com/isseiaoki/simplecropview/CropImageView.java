// Stand-in for the simplecropview library's CropImageView, which no registry serves:
// the photo fitted in the view with a crop frame the user moves and resizes.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * The library's CropMode has more modes, such as FIT_IMAGE, CUSTOM and CIRCLE, than the
         * six this stub defines.
         */
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);
        final float w, h;

        CropMode(float w, float h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW}

    private static final int NONE = -1, MOVE = 4;
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS, guideShowMode = ShowMode.SHOW_ALWAYS;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frameColor = 0xFFFFFFFF, handleColor = 0xFFFFFFFF, guideColor = 0xBBFFFFFF;
    private final float handleSize;
    private float scale, offX, offY, lastX, lastY;
    private int touchMode = NONE;

    /**
     * Layout attributes reach only `ImageView` here; the library's view also reads its own `scv_`
     * attributes, such as crop mode and colours, from them.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = 14 * context.getResources().getDisplayMetrics().density;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int l = Math.max(0, Math.round(frame.left)), t = Math.max(0, Math.round(frame.top));
        int r = Math.min(bitmap.getWidth(), Math.round(frame.right)), b = Math.min(bitmap.getHeight(), Math.round(frame.bottom));
        return Bitmap.createBitmap(bitmap, l, t, Math.max(1, r - l), Math.max(1, b - t));
    }

    private void resetFrame() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight(), w = bw, h = bh;
        if (cropMode != CropMode.FREE) {
            float ratio = cropMode.w / cropMode.h;
            if (bw / bh > ratio) w = bh * ratio;
            else h = bw / ratio;
        }
        frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    private void fit() {
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(cw / bitmap.getWidth(), ch / bitmap.getHeight());
        offX = getPaddingLeft() + (cw - bitmap.getWidth() * scale) / 2;
        offY = getPaddingTop() + (ch - bitmap.getHeight() * scale) / 2;
    }

    private boolean shown(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touchMode != NONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) return;
        fit();
        RectF f = new RectF(offX + frame.left * scale, offY + frame.top * scale, offX + frame.right * scale, offY + frame.bottom * scale);
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(offX, offY, offX + bitmap.getWidth() * scale, offY + bitmap.getHeight() * scale, Path.Direction.CW);
        dim.addRect(f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawPath(dim, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleSize / 6);
        if (shown(guideShowMode)) {
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3, y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, paint);
                canvas.drawLine(f.left, y, f.right, y, paint);
            }
        }
        paint.setColor(frameColor);
        canvas.drawRect(f, paint);
        if (shown(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            for (int c = 0; c < 4; c++) {
                canvas.drawCircle(c % 2 == 0 ? f.left : f.right, c < 2 ? f.top : f.bottom, handleSize / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        fit();
        float x = (event.getX() - offX) / scale, y = (event.getY() - offY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = NONE;
                float reach = handleSize * 1.5f / scale;
                for (int c = 0; c < 4; c++) {
                    float cx = c % 2 == 0 ? frame.left : frame.right, cy = c < 2 ? frame.top : frame.bottom;
                    if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) touchMode = c;
                }
                if (touchMode == NONE && frame.contains(x, y)) touchMode = MOVE;
                if (touchMode == NONE) return false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) move(x - lastX, y - lastY);
                else if (touchMode != NONE) resize(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    private void resize(float x, float y) {
        boolean left = touchMode % 2 == 0, top = touchMode < 2;
        float ax = left ? frame.right : frame.left, ay = top ? frame.bottom : frame.top;
        float maxW = left ? ax : bitmap.getWidth() - ax, maxH = top ? ay : bitmap.getHeight() - ay;
        float w = Math.min(maxW, left ? ax - x : x - ax), h = Math.min(maxH, top ? ay - y : y - ay);
        float min = Math.min(handleSize * 3 / scale, Math.min(maxW, maxH));
        if (cropMode != CropMode.FREE) {
            float ratio = cropMode.w / cropMode.h;
            if (w / ratio > h) h = w / ratio;
            else w = h * ratio;
            if (Math.min(w, h) < min) {
                w = ratio >= 1 ? min * ratio : min;
                h = w / ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        } else {
            w = Math.max(min, w);
            h = Math.max(min, h);
        }
        frame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
