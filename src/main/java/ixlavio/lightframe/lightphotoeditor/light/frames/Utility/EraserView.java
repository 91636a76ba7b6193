package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.MyApplication;

/**
 * Shows the photo fitted to the width and erases it to transparent along the finger. Strokes are
 * kept in MyApplication.paths (undone ones in MyApplication.undonePaths).
 */
@SuppressLint("ViewConstructor")
public class EraserView extends View {

    private final Bitmap original, erased;
    private final Canvas erasedCanvas;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int brushSize = 35, cursorOffset = 0;
    private float touchX, touchY, top;
    private boolean touched = false;
    private PaintPath current;

    public EraserView(Context context, Bitmap bitmap, int width) {
        super(context);
        original = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        erased = original.copy(Bitmap.Config.ARGB_8888, true);
        erasedCanvas = new Canvas(erased);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
        MyApplication.paths.clear();
        MyApplication.undonePaths.clear();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setCursorOffset(int offset) {
        cursorOffset = offset;
    }

    public void DisablePaintColor() {
        cursorPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    public void onClickUndo() {
        if (!MyApplication.paths.isEmpty()) {
            MyApplication.undonePaths.add(MyApplication.paths.remove(MyApplication.paths.size() - 1));
            redraw();
        }
    }

    public void onClickRedo() {
        if (!MyApplication.undonePaths.isEmpty()) {
            MyApplication.paths.add(MyApplication.undonePaths.remove(MyApplication.undonePaths.size() - 1));
            redraw();
        }
    }

    private void redraw() {
        erased.eraseColor(Color.TRANSPARENT);
        erasedCanvas.drawBitmap(original, 0, 0, null);
        for (PaintPath p : MyApplication.paths) {
            erasedCanvas.drawPath(p.path, p.paint);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        top = (h - erased.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(erased, 0, top, null);
        if (touched) {
            canvas.drawCircle(touchX, touchY - cursorOffset, brushSize / 2f, cursorPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        touchX = event.getX();
        touchY = event.getY();
        float y = touchY - cursorOffset - top;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            current = new PaintPath(brushSize);
            current.path.moveTo(touchX, y);
            MyApplication.paths.add(current);
            MyApplication.undonePaths.clear();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            current.path.lineTo(touchX, y);
            erasedCanvas.drawPath(current.path, current.paint);
        }
        invalidate();
        return true;
    }

    public static class PaintPath {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintPath(int size) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
}
