package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Brusheffect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Paints the picked brush image along the finger, stamped at spaced points. Each drag is one
 * stroke. While ontouchoverlayWhenBrushView is set, or before a brush is picked, touches pass on.
 */
public class OverlayBrushView extends View {

    public static boolean ontouchoverlayWhenBrushView = false;
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private Bitmap brush;
    private PointF last;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushBitmap(Bitmap brush) {
        this.brush = brush;
    }

    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            for (PointF p : stroke.points) {
                canvas.drawBitmap(stroke.brush, p.x - stroke.brush.getWidth() / 2f, p.y - stroke.brush.getHeight() / 2f, null);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView || brush == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(brush));
            last = new PointF(x, y);
            strokes.get(strokes.size() - 1).points.add(last);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Stroke stroke = strokes.get(strokes.size() - 1);
            float spacing = Math.max(1, stroke.brush.getWidth() / 2f);
            float dist = (float) Math.hypot(x - last.x, y - last.y);
            while (dist >= spacing) {
                float t = spacing / dist;
                last = new PointF(last.x + (x - last.x) * t, last.y + (y - last.y) * t);
                stroke.points.add(last);
                dist -= spacing;
            }
        }
        invalidate();
        return true;
    }

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }
}
