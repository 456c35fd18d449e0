/*
 * Switches the controller from checking the current passcode to entering a new four-character one,
 * passing along the change-flow labels.
 */
package lockscreen.common.passcode;

final class ChangePasscodeRunnable implements Runnable {
    final ChangePasscodeState state;

    ChangePasscodeRunnable(ChangePasscodeState changePasscodeState) {
        state = changePasscodeState;
    }

    @Override
    public final void run() {
        state.controller.state = new NewPasscodeState(state.controller, state.length, state.listener, state.newPrompt, state.reenterPrompt, state.newWrongMessage);
    }
}
