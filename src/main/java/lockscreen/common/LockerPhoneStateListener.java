package lockscreen.common;

import android.telephony.PhoneStateListener;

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
            case 2: 
            case 1: 
                service.inCall = true;

                boolean isLocked = service.locked || WakeLockRunnable.isWakeLockHeld();
                Preferences.putBoolean(service, "locked_at_call_start", isLocked);

                service.lockDelay.cancel();
                LockerService.sendUnlockBroadcast(service, 1);
                break;
            case 0: 
                service.inCall = false;

                if (Preferences.getBoolean(service, "locked_at_call_start"))
                    service.startLocker();
                break;
        }
    }
}
