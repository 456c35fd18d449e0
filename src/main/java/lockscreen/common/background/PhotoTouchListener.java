/*
 * Turns drags on PhotoView into panning along the axis MatrixState chose, and passes each event to
 * a GestureDetector for tap handling. ACTION_DOWN records the raw start position. Each ACTION_MOVE
 * stores the change since the last event in matrixState.delta and invalidates the view so onDraw
 * applies it.
 */
package lockscreen.common.background;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PhotoTouchListener implements View.OnTouchListener {
    private final GestureDetector gd;
    final PhotoView view;
    private float lastPosition;
    PhotoTouchListener(PhotoView view, GestureDetector.SimpleOnGestureListener listener) {
        this.view = view;
        this.gd = new GestureDetector(view.getContext(), listener);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent e) {
        // With no bitmap, events reach neither the detector nor the panning code, but they are
        // still consumed.
        if (null != view.bitmap) {
            gd.onTouchEvent(e);
            // matrixState exists only after the first draw, so drags that happen before then are
            // ignored.
            if (null != view.matrixState) {
                switch(e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float pos;
                    if (view.matrixState.horizontal) {
                        pos = e.getRawX();
                    } else {
                        pos = e.getRawY();
                    }
                    // Raw screen coordinates, so the delta is not affected by the view's own
                    // position.
                    view.matrixState.delta = pos - lastPosition;
                    lastPosition = pos;
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastPosition = view.matrixState.horizontal ? e.getRawX() : e.getRawY();
                    break;
                default:
                    break;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following move events
        // coming to this listener.
        return true;
    }
}
