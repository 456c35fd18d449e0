/*
 * Holds the bitmap resource ID that the keypad view decodes and slices.
 */
package lockscreen.common.passcode;

public final class Drawables {
    public static final int keypad = 2130837545;
}
