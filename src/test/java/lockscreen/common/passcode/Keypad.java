/*
 * Drives a laid-out PasscodeKeypadView with synthetic touches. tap finds a key's centre from the
 * view's size and the key's place in KEYS, then sends a down, an optional move and an up there.
 * type taps each character in order.
 */
package lockscreen.common.passcode;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Taps keys on a laid-out keypad as a finger does. */
public final class Keypad {
    private static final String KEYS = "123456789l0r";

    /** Touches down on the key and lifts at (dx, dy) from where it went down. */
    public static void tap(PasscodeKeypadView keypad, char key, float dx, float dy) {
        // the keypad measures 3 keys and 2 gaps across, 4 keys and 3 gaps down
        float stride = keypad.getHeight() - keypad.getWidth();
        // Height minus width is one key plus one gap, so two strides off the width leave one key;
        // for example, width 280 and height 380 give a stride of 100 and a key of 80.
        float keySize = keypad.getWidth() - 2 * stride;
        int index = KEYS.indexOf(key);
        // The index in KEYS gives column index % 3 and row index / 3; '5' at index 4 lands on
        // column 1, row 1, centred at (140, 140) in the example above.
        float x = index % 3 * stride + keySize / 2;
        float y = index / 3 * stride + keySize / 2;
        long now = SystemClock.uptimeMillis();
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    public static void type(PasscodeKeypadView keypad, String keys) {
        for (char key : keys.toCharArray()) {
            tap(keypad, key, 0, 0);
        }
    }
}
