/*
 * Handles the buttons of the first voice password prompt shown by SettingsActivity. The positive
 * button opens VoiceActivity with state 0, and its result returns under request code 604111. In
 * that result, state 0 checks enable_voice and can trigger the recovery prompt.
 */
package lockscreen.voice;

import android.content.DialogInterface;
import android.content.Intent;

import lockscreen.voice.utils.VoiceActivity;

final class VoiceSetupDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity settings;

    @Override
    public final void onClick(final DialogInterface dialog, final int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {

            // Start voice password setting up if pressed ok
            final Intent intent = new Intent(this.settings, VoiceActivity.class);
            intent.putExtra("extra.VOICE_STATE", 0);
            this.settings.startActivityForResult(intent, 604111);
        }
    }

    VoiceSetupDialogListener(final SettingsActivity settings) {
        this.settings = settings;
    }

}
