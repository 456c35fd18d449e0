/*
 * Touch handler for the locker's content view that sends the activity to the background on any
 * touch event.
 */
package lockscreen.common.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class LockerTouchListener implements View.OnTouchListener {
    final LockerActivity activity;

    LockerTouchListener(LockerActivity lockerActivity) {
        activity = lockerActivity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.moveToBackground();
        // Returning true consumes the event so that no other view handles it.
        return true;
    }
}
