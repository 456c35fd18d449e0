/*
 * Receives the locker's unlock broadcast and routes it by the "extra.UNLOCK_REASON" extra. Reason
 * 0, which is also used when the extra is missing, passes through the ad state. Reason 1 moves the
 * locker to the background directly, and other values do nothing.
 */
package lockscreen.common.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lockscreen.common.LockerService;

final class UnlockReceiver extends BroadcastReceiver {
    final LockerActivity activity;

    UnlockReceiver(LockerActivity lockerActivity) {
        activity = lockerActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (LockerService.getUnlockAction(context).equals(intentAction)) {
            switch (intent.getIntExtra("extra.UNLOCK_REASON", 0)) {
                case 0:
                    // The current ad state decides whether an ad is loaded, shown, or skipped in
                    // favor of going to the background.
                    activity.adManager.adState.onTrigger();
                    break;
                case 1:
                    activity.moveToBackground();
                    break;
                default:
                    break;
            }
        }
    }

}
