/*
 * Keeps the lock screen out of the way during phone calls. On ringing or off hook, it records
 * through Preferences whether the device was locked when the call began. It then cancels any
 * pending delayed lock and broadcasts an unlock with reason 1. When the call goes idle, it locks
 * again only if that stored flag is set. service.inCall also makes LockerServiceReceiver skip
 * screen-off and lock-now locking mid-call.
 */
package lockscreen.common;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.common.prefs.Preferences;

import lockscreen.common.utils.WakeLockRunnable;

final class LockerPhoneStateListener extends PhoneStateListener
{
    final LockerService service;

    LockerPhoneStateListener(LockerService service)
    {
        this.service = service;
    }

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        switch (state)
        {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                // A held wake lock means a screen-off lock delay was still pending, which counts
                // as locked.
                boolean isLocked = service.locked || WakeLockRunnable.isWakeLockHeld();
                // ringing then answered is one call: keep what its start found
                if (!service.inCall)
                    Preferences.putBoolean(service, "locked_at_call_start", isLocked);
                service.inCall = true;

                service.lockDelay.cancel();
                LockerService.sendUnlockBroadcast(service, 1);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                service.inCall = false;

                if (Preferences.getBoolean(service, "locked_at_call_start"))
                {
                    // used up, so a later idle report does not lock again
                    Preferences.putBoolean(service, "locked_at_call_start", false);
                    service.startLocker();
                }
                break;
        }
    }
}
