/*
 * Connects voice recognition outcomes to the locker: only an accepted voice password unlocks it.
 * Wrong passwords and raw voice results are ignored, and getPrompt supplies no prompt.
 */
package lockscreen.voice;

import java.util.List;

import lockscreen.voice.utils.VoiceCallback;

/**
 * When user completes one of the set voice passwords correctly, this class
 * unlocks the screen.
 */
final class VoiceUnlockListener implements VoiceCallback {

    final Locker locker;

    /**
     * Does nothing.
     */
    @Override
    public void onWrongPassword() {
    }

    @Override
    public void onVoiceResults(final List voiceResults) {
    }

    /**
     * @return null.
     */
    @Override
    public String getPrompt() {
        return null;
    }

    @Override
    public void onAccepted() {
        this.locker.unlock();
    }

    VoiceUnlockListener(final Locker locker) {
        this.locker = locker;
    }

}
