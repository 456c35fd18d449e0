/*
 * Applies the broadcasts LockerService registered for to the service's shared state. On
 * screen-off, when neither locked nor in a call, it locks at once or after a wake-locked delay;
 * screen-on cancels that delay. The unlock action stops the overlay and clears locked, and the
 * locked action releases the wake lock. The foreground actions show or remove the notification.
 */
package lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;

import lockscreen.common.utils.PreferenceProvider;
import lockscreen.common.utils.WakeLockRunnable;

final class LockerServiceReceiver extends BroadcastReceiver
{
    final LockerService service;

    LockerServiceReceiver(LockerService service)
    {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            if (!service.inCall && !service.locked)
            {    
                WakeLockRunnable lockDelay = service.lockDelay;
                // Any earlier pending lock delay is cancelled before a new one is scheduled.
                lockDelay.cancel();

                // lock delay in seconds, read from the preference provider
                Context lockContext = lockDelay.service;
                // Queries the app's preference provider for ui/lock_delay as a string. A missing
                // cursor or row leaves value null.
                Cursor cursor = lockContext.getContentResolver().query(PreferenceProvider.buildUri(lockContext, "ui", "lock_delay", "string"), null, null, null, null);
                String value;
                if (cursor != null && cursor.moveToFirst())
                    value = cursor.getString(cursor.getColumnIndex("value"));
                else
                    value = null;
                if (cursor != null)
                    cursor.close();

                // Converts seconds to milliseconds: "5" gives 5000. With no stored value, the
                // default_lock_delay string is parsed instead.
                long delay = Integer.parseInt(value == null ? lockContext.getString(ResourceIds.default_lock_delay) : value) * 1000;

                if (delay > 0)
                {
                    // A partial wake lock keeps the CPU running so the delayed post fires with the
                    // screen off. Because it is not reference counted, one release frees it.
                    WakeLockRunnable.wakeLock = ((PowerManager)lockContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockContext.getPackageName() + ".LockDelay");
                    WakeLockRunnable.wakeLock.setReferenceCounted(false);
                    WakeLockRunnable.wakeLock.acquire();
                    lockDelay.handler.postDelayed(lockDelay, delay);
                }
                else
                {
                    // A delay of 0 or less locks immediately.
                    lockDelay.run();
                }
            }
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action))
        {
            service.lockDelay.cancel();
        } 
        else if (LockerService.getLockNowAction(context).equals(action))
        {
            if (!service.inCall)
            {
                service.startLocker();  //no acquire()
            } 
        }
        else if (LockerService.getUnlockAction(context).equals(action))
        {
            service.stopService(new Intent(service, service.getOverlayServiceClass()));
            service.locked = false;
        } 
        else if (LockerService.getLockedAction(context).equals(action))
        {
            WakeLockRunnable.releaseWakeLock();
        } 
        else if (LockerService.getStartForegroundAction(context).equals(action))
        {
            service.showNotification();
        } 
        else if (LockerService.getStopForegroundAction(context).equals(action))
        {
            service.stopForeground(true);
        }
    }
}
