/*
 * Handles the buttons of the recovery-password prompt shown by SettingsActivity. Only the positive
 * button acts: it opens PasswordActivity with state 0 and returns through onActivityResult under
 * request code 604112. Any other button simply lets the dialog close.
 */
package lockscreen.voice;

import android.content.DialogInterface;
import android.content.Intent;

import lockscreen.voice.utils.PasswordActivity;

final class PasswordSetupDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity settings;

    @Override
    public final void onClick(final DialogInterface dialog, final int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {

            // Start password setting up if pressed ok
            final Intent intent = new Intent(this.settings, PasswordActivity.class);
            intent.putExtra("extra.PASSWORD_STATE", 0);
            this.settings.startActivityForResult(intent, 604112);
        }
    }

    PasswordSetupDialogListener(final SettingsActivity settings) {
        this.settings = settings;
    }

}
