/*
 * View resource IDs; the controller looks up title, indicator and keypad through findViewById.
 */
package lockscreen.common.passcode;

public final class Ids {
    public static final int left = 2131492897;
    public static final int right = 2131492898;
    public static final int root = 2131492916;
    public static final int title = 2131492917;
    public static final int indicator = 2131492918;
    public static final int keypad = 2131492919;
}
