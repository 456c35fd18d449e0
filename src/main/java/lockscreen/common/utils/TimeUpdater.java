package lockscreen.common.utils;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Specialized time updater
 */
public final class TimeUpdater extends TimedTextUpdater {
	private boolean use24Hour = true;

	/**
	 * Constructor
	 * @param timeView text view which need to change text
	 */
	public TimeUpdater(TextView timeView) {
		super(timeView);
	}

	/**
	 * Format current time
	 * @return formatted time
	 */
	@Override
	protected final String formatText() {
		Calendar calendar = Calendar.getInstance();
		int hour = use24Hour
				? calendar.get(Calendar.HOUR_OF_DAY)
				: calendar.get(Calendar.HOUR);
		// HOUR runs 0..11, so 0 becomes 12: twelve past noon shows "12:05", not "0:05".
		if (!use24Hour && hour == 0) hour = 12;
		// Hours are unpadded and minutes padded, e.g. "9:05"; Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%d:%02d", hour,
				calendar.get(Calendar.MINUTE));
	}

	/**
	 * Always return 60000 for one minute
	 * @return one minute in milliseconds
	 */
	@Override
	protected final long getIntervalMillis() {
		return 60000;
	}
}
