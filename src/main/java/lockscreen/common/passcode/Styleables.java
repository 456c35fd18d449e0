/*
 * Attribute ID arrays passed to obtainStyledAttributes, with index constants that give each
 * attribute's position in its array.
 */
package lockscreen.common.passcode;

public final class Styleables {

    public static final int[] PasscodeIndicatorView = {
            2130772007,
            2130772008
    };

    public static final int PasscodeIndicatorView_itemGap = 1;
    public static final int PasscodeIndicatorView_itemSize = 0;

    public static final int[] PasscodeKeypadView = {
            2130772009,
            2130772010,
            2130772011
    };

    /**
     * For example, extraKeys is read from index 2 of the returned TypedArray.
     */
    public static final int PasscodeKeypadView_extraKeys = 2;
    public static final int PasscodeKeypadView_keyGap = 1;
    public static final int PasscodeKeypadView_keySize = 0;


}
