/*
 * Told of each key press and of each submitted entry along with its mode.
 */
package lockscreen.common.passcode;

public interface PasscodeListener {
    public void onKeyPressed();

    public void onPasscodeEntered(String passcode, PasscodeMode mode);
}
