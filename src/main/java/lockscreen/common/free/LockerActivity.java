/*
 * Locker screen shown over the lock screen. When the "enable_locker" preference is off, it
 * finishes at once. Otherwise any touch or back press moves its task to the back, unlock
 * broadcasts go to UnlockReceiver, and a LockerAdManager decides whether an interstitial appears
 * first. Both finish and onDestroy unregister the receiver and clear the field, so whichever runs
 * first releases it.
 */
package lockscreen.common.free;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import lockscreen.common.LockerService;
import lockscreen.common.utils.UiPreferences;

public class LockerActivity extends LockerAdManager.AdmobActivity {

    LockerAdManager adManager;
    private BroadcastReceiver unlockReceiver = null;

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!UiPreferences.getUiBoolean(this, "enable_locker", false)) {
            finish();
        } else {

            // any touch on the content sends the locker to the background
            View contentView = findViewById(android.R.id.content);
            contentView.setOnTouchListener(new LockerTouchListener(this));

            // register the screen unlock receiver
            unlockReceiver = new UnlockReceiver(this);
            // Only senders that hold LockerService's broadcast permission can deliver to this
            // receiver.
            registerReceiver(unlockReceiver, new IntentFilter(LockerService.getUnlockAction(this)),
                    LockerService.getBroadcastPermission(this), null);

            // Created only on the enabled path; UnlockReceiver reads adManager whenever an unlock
            // arrives.
            adManager = new LockerAdManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        moveToBackground();
    }

    @Override
    public final void moveToBackground() {
        try {
            // Exceptions are logged to Crashlytics and not rethrown, so the touch listener and the
            // ad states that call this never see them.
            moveTaskToBack(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass saves state only on API 11 and below; on newer versions nothing is saved
        // for restore.
        if (Build.VERSION.SDK_INT <= 11)
            super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        LockerService.unregisterSafely(this, unlockReceiver);
        unlockReceiver = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LockerService.unregisterSafely(this, unlockReceiver);
        unlockReceiver = null;
        super.onDestroy();
    }

}
