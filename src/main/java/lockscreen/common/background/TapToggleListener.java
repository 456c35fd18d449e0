/*
 * On a confirmed single tap, switches the parent of the set-background button between visible and
 * gone. Everything else in that parent is shown or hidden with it. The first tap of a double tap
 * is not a confirmed single tap, so it does not toggle.
 */
package lockscreen.common.background;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import lockscreen.common.IdRes;

final class TapToggleListener extends GestureDetector.SimpleOnGestureListener {
    final BackgroundActivity activity;
    TapToggleListener(BackgroundActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
       View menuPanel = (View) activity.findViewById(IdRes.set_background).getParent();
       if (menuPanel.getVisibility() == View.VISIBLE) {
           menuPanel.setVisibility(View.GONE);
       } else {
           menuPanel.setVisibility(View.VISIBLE);
       }
       return true;
    }
}
