package lockscreen.common.free;

import android.content.Intent;

import lockscreen.common.LockerOverlayService;

public class LockerOverlayServiceFree extends LockerOverlayService {
    @Override
    public final void startOverlay() {
        // Each overlay start launches LockerActivity, which finishes itself if the locker is
        // disabled.
        Intent intent2 = new Intent(this, LockerActivity.class);
        intent2.addFlags(268435456);
        startActivity(intent2);
    }
}
