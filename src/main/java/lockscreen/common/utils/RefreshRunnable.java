/*
 * A handler task that calls its updater's refresh, which posts this same task again.
 */
package lockscreen.common.utils;

/**
 * Runnable task for refresh method
 */
final class RefreshRunnable implements Runnable {
	final TimedTextUpdater updater;

	RefreshRunnable(TimedTextUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		updater.refresh();
	}
}
