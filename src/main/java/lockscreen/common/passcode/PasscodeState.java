/*
 * Base for the entry flows: the controller appends taps to getBuffer. Once the buffer reaches the
 * indicator's length, it calls submit if isCorrect holds and reject otherwise.
 */
package lockscreen.common.passcode;

public abstract class PasscodeState {
    PasscodeListener listener;
    final PasscodeController controller;

    PasscodeState(PasscodeController controller, PasscodeListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    abstract PasscodeMode getMode();

    abstract StringBuilder getBuffer();

    abstract boolean isCorrect();

    void submit() {
        listener.onPasscodeEntered(getBuffer().toString(), getMode());
    }

    void reject() {
        getMode();
    }
}
