/*
 * Forwards screen-on and screen-off broadcasts to the LockerBase that registered it; other actions
 * are ignored. LockerBase.recycle unregisters it.
 */
package lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{
    final LockerBase base;

    ScreenStateReceiver(LockerBase base)
    {
        this.base = base;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            base.onScreenOn();
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            base.onScreenOff();
    }
}
