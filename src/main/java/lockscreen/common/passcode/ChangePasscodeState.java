/*
 * Checks the current passcode, reports a correct entry to the listener as CHANGE, and 400 ms later
 * swaps the controller to entering a new four-character passcode.
 */
package lockscreen.common.passcode;

import android.os.Handler;

public final class ChangePasscodeState extends ConfirmPasscodeState {
    String newPrompt;
    String reenterPrompt;
    String newWrongMessage;
    int length;

    public ChangePasscodeState(PasscodeController passcodeController, String passcode, PasscodeListener passcodeListener, String... labels) {
        super(passcodeController, passcode, passcodeListener, labels);
        // Needs at least five labels: the first two go to the confirm step, and the next three go
        // to the new-passcode flow.
        newPrompt = labels[2];
        reenterPrompt = labels[3];
        newWrongMessage = labels[4];
        length = 4;
    }

    @Override
    public final void submit() {
        super.submit();
        new Handler().postDelayed(new ChangePasscodeRunnable(this), 400L);
    }

    @Override
    final PasscodeMode getMode() {
        return PasscodeMode.CHANGE;
    }
}
