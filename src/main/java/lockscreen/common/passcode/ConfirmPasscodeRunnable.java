/*
 * Runs 800 ms after a rejected entry to restore the prompt and redraw the indicator from the
 * buffer that reject cleared.
 */
package lockscreen.common.passcode;

final class ConfirmPasscodeRunnable implements Runnable {
    final ConfirmPasscodeState state;

    ConfirmPasscodeRunnable(ConfirmPasscodeState confirmPasscodeState) {
        state = confirmPasscodeState;
    }

    @Override
    public final void run() {
        state.controller.titleView.setText(state.prompt);
        state.controller.indicatorView.setProgress(state.entered.length());
    }
}
