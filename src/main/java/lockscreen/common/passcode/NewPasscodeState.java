/*
 * Collects a new passcode of the given length and accepts whatever is typed once the indicator is
 * full. On submit the listener gets the entry with mode NEW before it is re-entered. 400 ms later
 * the controller switches to a confirm state that expects the same characters.
 */
package lockscreen.common.passcode;

import android.os.Handler;

final class NewPasscodeState extends PasscodeState {
    private String prompt;
    String reenterPrompt;
    String wrongMessage;
    StringBuilder entered = new StringBuilder();

    public NewPasscodeState(PasscodeController passcodeController, int passcodeLength, PasscodeListener passcodeListener, String... labels) {
        super(passcodeController, passcodeListener);
        passcodeController.indicatorView.setPasscodeLength(passcodeLength);
        passcodeController.indicatorView.setProgress(0);

        // Set the prompt and wrong message strings
        if (labels.length > 0) {
            // When labels are given there must be three: the prompt, the re-entry prompt and the
            // mismatch message.
            prompt = labels[0];
            reenterPrompt = labels[1];
            wrongMessage = labels[2];
        } else {
            // No labels given, use the defaults
            prompt = "Enter your new passcode";
            reenterPrompt = "Re-enter your new passcode";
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
        // Any full-length entry is accepted here; the confirm step that follows checks it.
        return true;
    }

    @Override
    public final void submit() {
        super.submit();
        new Handler().postDelayed(new NewPasscodeRunnable(this), 400L);
    }

    @Override
    final PasscodeMode getMode() {
        return PasscodeMode.NEW;
    }
}
