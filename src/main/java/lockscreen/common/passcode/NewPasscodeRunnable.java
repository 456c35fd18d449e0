/*
 * Runs 400 ms after a new passcode is submitted and makes the controller expect the same entry
 * typed again.
 */
package lockscreen.common.passcode;

final class NewPasscodeRunnable implements Runnable {
    final NewPasscodeState state;

    NewPasscodeRunnable(NewPasscodeState newPasscodeState) {
        state = newPasscodeState;
    }

    @Override
    public final void run() {
        state.controller.state = new ConfirmPasscodeState(state.controller, state.entered.toString(), state.listener, state.reenterPrompt, state.wrongMessage);
    }
}
