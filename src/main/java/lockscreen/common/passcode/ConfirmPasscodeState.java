package lockscreen.common.passcode;

import android.os.Handler;

/**
 * Checks the entry against a known passcode. Labels, if given, need at least two: the prompt and
 * the wrong message.
 */
class ConfirmPasscodeState extends PasscodeState {
    final String prompt;
    protected final String passcode;
    StringBuilder entered = new StringBuilder();
    private final String wrongMessage;

    public ConfirmPasscodeState(PasscodeController passcodeController, String passcode, PasscodeListener passcodeListener, String... labels) {
        super(passcodeController, passcodeListener);
        this.passcode = passcode;
        // The number of circles comes from the stored passcode, so the required entry length
        // equals its length.
        passcodeController.indicatorView.setPasscodeLength(passcode.length());
        passcodeController.indicatorView.setProgress(0);

        // Set the prompt and wrong message strings
        if (labels.length > 0) {
            prompt = labels[0];
            wrongMessage = labels[1];
        } else {
            // No labels given, use the defaults
            prompt = "Enter your current passcode";
            wrongMessage = "Wrong passcode";
        }
        passcodeController.titleView.setText(prompt);
    }

    @Override
    final StringBuilder getBuffer() {
        return entered;
    }

    @Override
    public final boolean isCorrect() {
        return entered.toString().equals(passcode);
    }

    @Override
    public final void reject() {
        // Shows the wrong message and empties the buffer at once, so taps during the 800ms delay
        // are accepted as a fresh entry.
        super.reject();
        // Tell the user that they entered an incorrect passcode
        controller.titleView.setText(wrongMessage);
        // Clear the entered buffer
        entered.setLength(0);
        // Repeat the prompt after a delay
        new Handler().postDelayed(new ConfirmPasscodeRunnable(this), 800L);
    }

    @Override
    PasscodeMode getMode() {
        return PasscodeMode.CONFIRM;
    }
}
