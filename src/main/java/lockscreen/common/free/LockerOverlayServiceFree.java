/*
 * Starts the locker overlay by launching LockerActivity; the new-task flag is required because the
 * launch comes from a service, not an activity.
 */
package lockscreen.common.free;

import android.content.Intent;

import lockscreen.common.LockerOverlayService;

public class LockerOverlayServiceFree extends LockerOverlayService {
    @Override
    public final void startOverlay() {
        Intent intent = new Intent(this, LockerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
