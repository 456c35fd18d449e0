/*
 * Connects the mic button to Android's SpeechRecognizer and to a MicAnimator. A click starts or
 * stops listening, and recognizer callbacks move the animation through listening, processing and
 * back to normal. Final results are checked against the stored voice passwords, and the outcome
 * goes only to the VoiceCallback. The passwords are read once at construction, so later changes
 * apply only to a new instance.
 */
package lockscreen.voice;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;

import java.util.ArrayList;

import lockscreen.voice.utils.VoiceActivity;
import lockscreen.voice.utils.VoiceCallback;
import lockscreen.voice.utils.VoicePanel;

/**
 * Listens for voice input started from the mic button and checks it against
 * the voice passwords.
 * @see VoiceActivity
 */
public final class VoiceRecognitionListener implements RecognitionListener,
        View.OnClickListener {

    /**
     * Mic animation handler.
     */
    MicAnimator animator;

    SpeechRecognizer recognizer;

    /**
     * Voice passwords to be matched against spoken password.
     */
    private final String[] passwords;

    private VoiceCallback callback;

    public VoiceRecognitionListener(final View speechLayout,
            final VoiceCallback callback) {
        this.animator = new MicAnimator(speechLayout);
        this.animator.micButton.setOnClickListener(this);
        // This object is registered as both click listener and recognition listener before any
        // event can arrive.
        this.recognizer = SpeechRecognizer.createSpeechRecognizer(speechLayout.getContext()
                .getApplicationContext());
        this.recognizer.setRecognitionListener(this);

        // May be null when no voice passwords are stored; it is passed unchanged to
        // matchesAnyPassword.
        this.passwords = SettingsActivity.getVoicePasswords(speechLayout.getContext());

        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        if (view == this.animator.micButton) {
            // The animator's state doubles as the session state. Only NORMAL starts a new session;
            // a click while listening or processing asks the recognizer to stop capturing instead.
            if (this.animator.state == MicState.MIC_STATE_NORMAL) {
                this.recognizer.startListening(VoiceActivity.createRecognizerIntent(
                        null, view.getContext()));
            }
            else {
                this.recognizer.stopListening();
            }
        }
    }

    @Override
    public final void onReadyForSpeech(final Bundle params) {
        this.animator.setState(MicState.MIC_STATE_LISTENING);
    }

    @Override
    public final void onBeginningOfSpeech() {
        // Both this event and onReadyForSpeech request LISTENING, and setState ignores the repeat,
        // so the waves are not restarted.
        this.animator.setState(MicState.MIC_STATE_LISTENING);
    }

    @Override
    public final void onRmsChanged(final float rmsdB) {
    }

    @Override
    public final void onBufferReceived(final byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {

        // Show processing animation
        this.animator.setState(MicState.MIC_STATE_PROCESSING);
    }

    @Override
    public final void onError(final int error) {
        // Any error returns the animation to normal so the next click can start again. Neither
        // callback method is called.
        this.animator.setState(MicState.MIC_STATE_NORMAL);
    }

    @Override
    public final void onResults(final Bundle results) {
        // Animation resets before matching, so the mic is ready for another attempt even after a
        // wrong password.
        this.animator.setState(MicState.MIC_STATE_NORMAL);

        final ArrayList<String> spokenWords = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // Check if the spoken password is the same as one of the set passwords
        if (VoicePanel.matchesAnyPassword(spokenWords, this.passwords)) {
            callback.onAccepted();
        }
        else {
            callback.onWrongPassword();
        }
    }

    @Override
    public final void onPartialResults(final Bundle partialResults) {
    }

    @Override
    public final void onEvent(final int eventType, final Bundle params) {
    }
}
