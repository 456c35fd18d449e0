/*
 * Receives one character for each completed tap on the keypad view.
 */
package lockscreen.common.passcode;

public interface KeyTapListener {
    public void onKeyTap(char key);
}
