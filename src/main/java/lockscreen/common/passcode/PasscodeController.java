package lockscreen.common.passcode;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

/**
 * Routes keypad taps into the current PasscodeState and keeps the indicator in step. `state` must
 * be set through beginNewPasscode or beginConfirmPasscode before the first tap.
 */
public final class PasscodeController implements KeyTapListener {
    TextView titleView;
    PasscodeIndicatorView indicatorView;
    public PasscodeState state;

    public PasscodeController(View view) {
        titleView = (TextView) view.findViewById(Ids.title);
        indicatorView = (PasscodeIndicatorView) view.findViewById(Ids.indicator);
        ((PasscodeKeypadView) view.findViewById(Ids.keypad)).setOnKeyTapListener(this);
    }

    @Override
    public final void onKeyTap(char key) {
        // Don't allow buffer length to surpass the required length
        if (state.getBuffer().length() >= indicatorView.getPasscodeLength()) {
            return;
        }
        // Update the buffer depending on the key tapped
        // 'l' leaves the buffer unchanged but still reaches onKeyPressed below.
        if (key == 'l') {
            // Do nothing
        } else if (key == 'r') {
            // Remove the last item from the buffer
            if (state.getBuffer().length() > 0) {
                state.getBuffer().setLength(state.getBuffer().length() - 1);
                indicatorView.setProgress(state.getBuffer().length());
            }
        } else {
            // Append the character to the end of buffer
            state.getBuffer().append(key);
            indicatorView.setProgress(state.getBuffer().length());
        }
        // Notify the listener of the key press
        state.listener.onKeyPressed();
        // Check whether the buffer has reached the required length
        if (state.getBuffer().length() == indicatorView.getPasscodeLength()) {
            // Check the user's passcode entry
            if (state.isCorrect()) {
                state.submit();
            } else {
                state.reject();
            }
        }
    }

    public final void beginNewPasscode(PasscodeListener listener, String... labels) {
        // New passcodes are always 4 digits long.
        state = new NewPasscodeState(this, 4, listener, labels);
    }

    public final void beginConfirmPasscode(String passcode, PasscodeListener listener, String... labels) {
        state = new ConfirmPasscodeState(this, passcode, listener, labels);
    }

    /**
     * Plays a key click sound via the audio manager service.
     */
    public static void playKeySound(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0F);
    }
}
