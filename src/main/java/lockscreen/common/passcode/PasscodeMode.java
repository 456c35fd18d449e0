/*
 * Tells the listener which flow produced an entered passcode.
 */
package lockscreen.common.passcode;

public enum PasscodeMode {
    NEW,
    CHANGE,
    CONFIRM
}
