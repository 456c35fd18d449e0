/*
 * Receives entry and key-press events from the shared passcode widget. It unlocks the locker only
 * when the entry equals the stored recovery password, and it plays key clicks only when sound is
 * enabled. Both settings are read fresh from SettingsActivity's preferences on every event.
 */
package lockscreen.voice;

import lockscreen.common.passcode.PasscodeController;
import lockscreen.common.passcode.PasscodeListener;
import lockscreen.common.passcode.PasscodeMode;

/**
 * Handles passcode input on the lock screen.
 */
final class LockerPasscodeListener implements PasscodeListener {

    final Locker locker;

    @Override
    public final void onPasscodeEntered(final String passcode,
            final PasscodeMode mode) {
        // Unlock only when the passcode matches the recovery password
        final String password = SettingsActivity.getPassword(this.locker.mContext);
        // A null password means none was ever saved, so no passcode can unlock. The match is an
        // exact, case-sensitive string comparison.
        if (password != null && password.equals(passcode)) {
            this.locker.unlock();
        }
    }

    @Override
    public final void onKeyPressed() {
        // Play sound if enabled
        if (SettingsActivity.isSoundEnabled(this.locker.mContext)) {
            PasscodeController.playKeySound(this.locker.mContext);
        }
    }

    LockerPasscodeListener(final Locker locker) {
        this.locker = locker;
    }

}
