/*
 * Horizontal bar painted with a blue, white and orange gradient, with a round thumb filled with
 * the colour under it. The thumb's radius is half the view height, and the bar and thumb track are
 * inset by that radius at both ends, so positions 0 and 100 put the thumb's centre on the bar's
 * ends. Touches and setColorBarPosition go through the same clamp, redraw and listener call.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour bar from cool (blue) over white to warm (orange) with a thumb. Its position runs from 0 to
 * 100; dragging or setColorBarPosition reports the position and the colour under the thumb.
 */
public class ColorSeekBar extends View {
    private static final int[] COLORS = {0xFF7FB2FF, Color.WHITE, 0xFFFFA85C};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 50, which is the white middle stop.
     */
    private int colorBarPosition = 50;
    private OnColorChangeListener onColorChangeListener;

    public interface OnColorChangeListener {
        /**
         * alphaBarPosition gets the colour's alpha, which is 255 for every colour getColor builds.
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public void setColorBarPosition(int position) {
        // Clamped, so a drag past either end reports 0 or 100; the listener is called even if the
        // position did not change.
        colorBarPosition = Math.max(0, Math.min(100, position));
        invalidate();
        if (onColorChangeListener != null) {
            int color = getColor();
            onColorChangeListener.onColorChangeListener(colorBarPosition, Color.alpha(color), color);
        }
    }

    private int getColor() {
        // Maps 0..100 onto 0..2; the whole part picks the pair of stops and the fraction mixes
        // them. Position 75 gives f = 1.5, i = 1 and t = 0.5, halfway from white to orange.
        // Position 100 gives f = 2, which the min turns into i = 1, t = 1, so i + 1 stays in
        // range.
        float f = colorBarPosition / 100f * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the same inset track as the thumb's centre, so the drawn stops line
        // up with the ones getColor uses.
        barPaint.setShader(new LinearGradient(radius(), 0, w - radius(), 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // The bar is half the view height tall and centred vertically.
        canvas.drawRect(r, r / 2, getWidth() - r, getHeight() - r / 2, barPaint);
        float x = r + (getWidth() - 2 * r) * colorBarPosition / 100f;
        thumbFill.setColor(getColor());
        // Fill and outline share a radius shrunk by the stroke width, so the outline stays inside
        // the view's height.
        canvas.drawCircle(x, r, r - thumbPaint.getStrokeWidth(), thumbFill);
        canvas.drawCircle(x, r, r - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // Every touch event, moves included, sets the position; max(1, …) avoids dividing by zero
        // in a view no wider than twice its radius. With height 40 and width 240, r is 20, and a
        // touch at x 120 gives (120 - 20) * 100 / 200 = 50.
        setColorBarPosition(Math.round((event.getX() - r) * 100 / Math.max(1, getWidth() - 2 * r)));
        return true;
    }
}
