/*
 * Re-exports two dimension resource IDs from R as public constants.
 */
package lockscreen.common;

public final class DimenRes {
	public static final int promotion_icon_size = R.dimen.promotion_icon_size;
	public static final int bg_thumbnail_size = R.dimen.bg_thumbnail_size;
}
