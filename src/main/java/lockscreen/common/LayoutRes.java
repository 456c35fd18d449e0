/*
 * Re-exports layout resource IDs from R; WindowHelper inflates locker as the root view of every
 * lock overlay.
 */
package lockscreen.common;

public final class LayoutRes
{
    public static final int locker = R.layout.locker;
    public static final int background = R.layout.background;
    public static final int connect = R.layout.connect;
    
    public static final int promotion_banner = R.layout.promotion_banner;
    public static final int promotion_item = R.layout.promotion_item;
}
