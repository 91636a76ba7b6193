package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch of the view it is set on to callback and keeps the gesture.
 */
public abstract class MyTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        callback(view, motionEvent);
        return true;
    }

    public abstract void callback(View view, MotionEvent motionEvent);
}
