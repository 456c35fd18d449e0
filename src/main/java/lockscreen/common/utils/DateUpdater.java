package lockscreen.common.utils;

import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Specialized date updater
 */
public final class DateUpdater extends TimedTextUpdater {
	// DateUtils format flags
	private final static int[] dateFormatFlags = {
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY,
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_ABBREV_WEEKDAY,
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH
	};
	/**
	 * Never set, so formatText always falls through to the first flag set.
	 */
	private String dateFormat = null;

	/**
	 * Constructor
	 * @param timeView text view which need to change text
	 */
	public DateUpdater(TextView timeView) {
		super(timeView);
	}

	/**
	 * Format current date (time)
	 * @return formatted date
	 */
	@Override
	protected final String formatText() {
		CharSequence dateString;
		long unixTime = System.currentTimeMillis();

		// Any value other than "1" or "2", including null, uses the first flag set.
		if ("1".equals(dateFormat)) {
			dateString = DateUtils.formatDateTime(textView.getContext(), unixTime,
					dateFormatFlags[1]);
		} else if ("2".equals(dateFormat)) {
			dateString = DateUtils.formatDateTime(textView.getContext(), unixTime,
					dateFormatFlags[2]);
		} else {
			dateString = DateUtils.formatDateTime(textView.getContext(), unixTime,
					dateFormatFlags[0]);
		}

		return dateString.toString();
	}

	/**
	 * Always return 86400000 for one day
	 * @return one day in milliseconds
	 */
	@Override
	protected final long getIntervalMillis() {
		// Refreshes align to multiples of a day since the epoch, which is UTC midnight, not local
		// midnight.
		return 86400000;
	}
}
