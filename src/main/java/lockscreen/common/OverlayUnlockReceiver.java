/*
 * Receiver registered by LockerOverlayService only when the locker supplies an UnlockAnimator. It
 * ignores every action except the overlay's UNLOCK_ANIMATION action, then reads the overlay view's
 * first child.
 */
package lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OverlayUnlockReceiver extends BroadcastReceiver
{
    final LockerOverlayService service;

    OverlayUnlockReceiver(LockerOverlayService service)
    {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (!LockerOverlayService.getUnlockAction(context).equals(action))
            return;

        service.overlayView.getChildAt(0);
    }
}
