/*
 * Re-exports drawable resource IDs from R as plain int constants in one holder. LockerService uses
 * ic_launcher and ic_stat_notification for its notification.
 */
package lockscreen.common;

public final class DrawableRes
{
	public static final int feedback = R.drawable.feedback;
	public static final int rate = R.drawable.rate;
	public static final int share = R.drawable.share;

	public static final int promotion_bg = R.drawable.promotion_bg;
	public static final int promotion_bg_elem = R.drawable.promotion_bg_elem;

	public static final int ic_launcher = R.drawable.ic_launcher;
	public static final int ic_stat_notification = R.drawable.ic_stat_notification;

	public static final int pick_image = R.drawable.pick_image;
}
