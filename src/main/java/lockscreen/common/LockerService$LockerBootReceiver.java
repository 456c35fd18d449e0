package lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lockscreen.common.utils.UiPreferences;

public final class LockerService$LockerBootReceiver extends BroadcastReceiver
{
    public final void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && UiPreferences.getUiBoolean(context, "enable_locker", false))
        {
            Intent serviceIntent = new Intent(context, LockerService.class);
            serviceIntent.putExtra("extra.LOCK_ON_BOOT", true);
            context.startService(serviceIntent);
        }
    }
}
