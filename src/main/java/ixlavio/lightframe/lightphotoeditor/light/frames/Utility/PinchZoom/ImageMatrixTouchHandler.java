/*
 * Pinch-zoom and drag for an ImageView, done by editing a Matrix that is written back to the view
 * after every touch event. On the first touch it copies the view's current image matrix and
 * switches the view to MATRIX scaling, so the gesture starts from what is on screen. A down event
 * starts a drag, and a second finger far enough from the first starts a zoom. Each move rebuilds
 * the matrix from the copy saved when that gesture began, so changes never pile up from event to
 * event.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pinch to zoom and drag to pan the touched ImageView's image through its matrix.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix();
    /**
     * Matrix as it was when the current drag or zoom began; every move applies its offset or scale
     * to a fresh copy of it.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private final float minDistance;
    private float oldDist;
    private int mode = NONE;

    public ImageMatrixTouchHandler(Context context) {
        // Touch slop in pixels. Two fingers closer than this do not start a zoom, which also keeps
        // oldDist well above zero before it is divided by.
        minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Starts from the fitted picture the view shows now.
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // If the fingers are too close, mode keeps its old value, so a drag goes on
                // following the first finger.
                if (oldDist > minDistance) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Current spacing over the spacing at the second touch: fingers 40 px apart
                    // that spread to 160 px give 4, applied about the saved midpoint.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger leaving ends the gesture, so a finger still down does nothing until a
                // new down event.
                mode = NONE;
                break;
        }
        imageView.setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
