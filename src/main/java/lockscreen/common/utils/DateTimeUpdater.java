package lockscreen.common.utils;

import android.widget.TextView;

/**
 * Updater of both Time and Date
 */
public final class DateTimeUpdater {
	protected TimeUpdater timeUpdater;
	protected DateUpdater dateUpdater;

	public DateTimeUpdater(TextView timeView, TextView dateView) {
		this.timeUpdater = new TimeUpdater(timeView);
		this.dateUpdater = new DateUpdater(dateView);
	}

	/**
	 * Immediately set-up updaters
	 */
	public final void start() {
		// Clears pending refreshes first, so repeated starts never leave two chains running.
		stop();
		timeUpdater.refresh();
		dateUpdater.refresh();
	}

	/**
	 * Stop updating both time and date
	 */
	public final void stop() {
		timeUpdater.stop();
		dateUpdater.stop();
	}
}
