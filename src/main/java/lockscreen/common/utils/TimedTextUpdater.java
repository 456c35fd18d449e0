package lockscreen.common.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * The base class of Timed Text Updater
 * Inherits it to update text according to current time
 */
public abstract class TimedTextUpdater {
	TextView textView;
	private Handler handler;
	private Runnable refreshTask;

	/**
	 * Constructor
	 * @param view the text view which needs to be updated
	 */
	public TimedTextUpdater(TextView view) {
		this.textView = view;
		// Handler binds to the constructing thread's looper, so refreshes run on that thread.
		handler = new Handler();
		refreshTask = new RefreshRunnable(this);
	}

	/**
	 * Read current time, set text, and post a message for itself
	 */
	protected final void refresh() {
		// Set text
		String text = formatText();
		textView.setText(text);
		// Post a message for itself
		long unixTime = System.currentTimeMillis();
		// Calculate delay
		long delay = getIntervalMillis();
		// Waits until the next multiple of the interval in wall-clock time. Example: 60000
		// interval, 15000 ms past the minute, so the next refresh is 45000 ms away. The interval
		// must be positive.
		delay -= unixTime % delay;
		// Add current SystemClock (UpTime)
		delay += SystemClock.uptimeMillis();
		// Post message at system level
		handler.postAtTime(refreshTask, delay);
	}

	/**
	 * Cancel the message posted by self
	 */
	protected final void stop() {
		// Cancel the message
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Get the time interval between two changes in the time presentation
	 * (milliseconds)
	 * @return time interval
	 */
	protected abstract long getIntervalMillis();

	/**
	 * Generate text according to current time (System.currentTimeMillis())
	 * @return formatted text
	 */
	protected abstract String formatText();
}
