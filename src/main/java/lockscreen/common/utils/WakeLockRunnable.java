package lockscreen.common.utils;

import android.os.Handler;
import android.os.PowerManager;

import lockscreen.common.LockerService;

/**
 * Runnable helper for locker service.
 */
public final class WakeLockRunnable implements Runnable {
	public LockerService service;
	public Handler handler;
	/**
	 * Static, so one lock is shared by every instance and any releaseWakeLock call frees it.
	 */
	public static PowerManager.WakeLock wakeLock;

	/**
	 * Constructor
	 * @param service locker service
	 */
	public WakeLockRunnable(LockerService service) {
		this.service = service;
		this.handler = new Handler();
	}

	/**
	 * Cancel everything and release wake lock
	 */
	public final void cancel() {
		// Drops a pending startLocker run before releasing the lock.
		handler.removeCallbacks(this);
		releaseWakeLock();
	}

	/**
	 * Start locker immediately
	 */
	@Override
	public final void run() {
		service.startLocker();
	}

	/**
	 * Release wake lock if it is not null
	 */
	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Cleared after release so a second call does nothing.
			wakeLock = null;
		}
	}

	/**
	 * Check if wake lock is held
	 * @return if locker service wake lock is held
	 */
	public static boolean isWakeLockHeld() {
		// Reports whether the field is set, not the lock's own held state.
		return wakeLock != null;
	}
}
