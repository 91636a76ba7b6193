/*
 * Keeps one bitmap and a Matrix that both drawing and hit tests go through. Placement waits until
 * the view has a size: setBitmap places the bitmap at once if the view is laid out, and otherwise
 * onSizeChanged does it; until then onDraw and onTouchEvent do nothing. Each move event changes
 * the matrix in place by the difference from the previous event. The listener hears of taps on the
 * delete handle and of first touches on a sticker not in edit. A colour filter set here goes only
 * on the bitmap's paint, not on the border or the handle.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor canvas. One finger drags it, two fingers scale and turn it about
 * their midpoint. Only the sticker in edit draws its border and the delete handle at its
 * top-left corner. Touches outside the bitmap return false, so they reach the views below.
 */
public class StickerView extends View {

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    /**
     * Bitmap corners after the matrix, as x,y pairs in the order top-left, top-right,
     * bottom-right, bottom-left; mapCorners refills them before each use.
     */
    private final float[] corners = new float[8];
    private boolean isInEdit;
    /**
     * False until placeBitmap has run for the current bitmap; setBitmap resets it so a new bitmap
     * is fitted again.
     */
    private boolean isPlaced;
    private boolean isDragging, isTurning;
    /**
     * Finger position, spacing and angle from the previous event; each move applies only the
     * change since then.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        isPlaced = false;
        // Places now if already laid out; otherwise onSizeChanged does it.
        if (getWidth() > 0) placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null && !isPlaced) placeBitmap();
    }

    // Centres the bitmap once the view has a size, scaled down only when it is larger than the view.
    private void placeBitmap() {
        // A 400x200 bitmap in a 200x200 view gets min(1, 0.5, 1) = 0.5, is drawn 200x100, and
        // moves down by (200 - 100) / 2 = 50.
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        isPlaced = true;
    }

    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // Mapping all four corners through the matrix makes the border follow a turned sticker
        // instead of an axis-aligned box.
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || !isPlaced) return;
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (isInEdit) {
            mapCorners();
            // Each step joins a corner to the next, and % 8 wraps bottom-left back to top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], borderPaint);
            }
            // The handle sits on the mapped top-left corner, so it moves and turns with the
            // sticker; the cross reaches half the handle radius each way.
            float x = corners[0], y = corners[1], d = handleRadius / 2;
            deletePaint.setColor(Color.RED);
            canvas.drawCircle(x, y, handleRadius, deletePaint);
            deletePaint.setColor(Color.WHITE);
            canvas.drawLine(x - d, y - d, x + d, y + d, deletePaint);
            canvas.drawLine(x - d, y + d, x + d, y - d, deletePaint);
        }
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // Maps the touch back into bitmap pixels, so the hit test follows rotation and scale.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before placement there is nothing to hit, so touches pass through.
        if (mBitmap == null || !isPlaced) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                // The handle is checked first and only while in edit, so a tap on it deletes even
                // where it sticks out past the bitmap, and it never starts a drag.
                if (isInEdit && Math.hypot(event.getX() - corners[0], event.getY() - corners[1]) <= handleRadius) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                }
                if (!isOnBitmap(event.getX(), event.getY())) return false;
                // The view does not set isInEdit itself; the listener has to call setInEdit. The
                // drag starts either way.
                if (!isInEdit && operationListener != null) operationListener.onEdit(this);
                isDragging = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger switches to scale and turn; later fingers are ignored,
                // and moves keep using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    isDragging = false;
                    isTurning = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (isTurning && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    float newDistance = distance(event), newAngle = angle(event);
                    // Scales by the ratio to the last spacing, so spreading from 50 px to 100 px
                    // doubles the size. A zero last spacing skips scaling for that event, but the
                    // new spacing is still stored.
                    if (lastDistance > 0) matrix.postScale(newDistance / lastDistance, newDistance / lastDistance, midX, midY);
                    // Adds the change in angle of the line from finger 0 to finger 1. atan2 wraps
                    // at ±180, so crossing that line gives a step near 360 degrees, which is the
                    // same turn as the small one.
                    matrix.postRotate(newAngle - lastAngle, midX, midY);
                    lastDistance = newDistance;
                    lastAngle = newAngle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends both modes, so a finger still down does nothing until a
                // new down event.
                isDragging = false;
                isTurning = false;
                return true;
        }
        // Other actions are consumed as well, keeping the gesture with this view.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Degrees of the line from pointer 0 to pointer 1 in view coordinates, where y grows
        // downward.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OperationListener {
        /**
         * Carries no sticker, so the listener must know which sticker it was set on.
         */
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }
}
