/*
 * Robolectric tests for the free locker activity: how unlock broadcasts either hide it or show an
 * interstitial ad, how the unlock count, the refresh wait and the ad-free period move the ad
 * state, which unlock reasons, senders and inputs hide it, and that banner activities forward
 * their lifecycle to their AdView. Each test locks through LockerServiceTest's helpers and keeps
 * the newest LockerActivity in activity. hidden and nextAd are read after every unlock, since both
 * consume what they report.
 */
package lockscreen.common.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;

import lockscreen.common.LockerService;
import lockscreen.common.LockerServiceTest;
import lockscreen.voice.utils.VoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The ad states read the clock that the tests move: System.currentTimeMillis() is Robolectric's there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lockscreen.common.free")
public class LockerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The locker under test; lock and restart replace it, and hidden reads from whichever one is
     * current.
     */
    private LockerActivity activity;

    @Before
    public void phonePlaysSounds() {
        // Locking plays sounds, which need the media provider LockerServiceTest installs.
        LockerServiceTest.playSounds(new ArrayList<DataSource>());
    }

    /** The lock comes up: the overlay starts the locker activity. */
    private LockerActivity lock() {
        LockerServiceTest.startService(app);
        LockerServiceTest.requestLockAndRunOverlay(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the overlay's own intent, so it starts as the lock screen would.
        activity = Robolectric.buildActivity(LockerActivity.class, intent).setup().get();
        return activity;
    }

    /** The locker activity starts again, as after the system ended it. */
    private void restart() {
        // No intent, as when the system recreates the activity, so anything that survives must
        // come from elsewhere, such as ad_free_end in preferences.
        activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
    }

    private void unlock(int reason) {
        // Sent as the app's unlock action with the given reason; idling delivers it to the locker
        // and the service.
        app.sendBroadcast(new Intent(LockerService.getUnlockAction(app)).putExtra("extra.UNLOCK_REASON", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the locker went to the background since the last call. */
    private boolean hidden() {
        boolean moved = shadowOf(activity).isTaskMovedToBack();
        // The shadow flag never resets by itself, so it is cleared through reflection after each
        // read; the name must match Robolectric's private field.
        ReflectionHelpers.setField(shadowOf(activity), "isTaskMovedToBack", false);
        return moved;
    }

    private Intent nextAd() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Consumes the next started activity and returns it only when it is the ad activity.
        return started != null && started.getComponent().getClassName().equals(AdActivity.class.getName()) ? started : null;
    }

    /** Unlocks until the interstitial is shown, as the first d0 + 2 unlocks do. */
    private Intent unlockUntilTheAdShows(int unlocks) {
        // Every unlock before the last must hide the locker; the last must not, because the ad
        // opens instead.
        for (int i = 0; i < unlocks; i++) {
            unlock(0);
            assertTrue(hidden());
        }
        unlock(0);
        assertFalse(hidden());
        return nextAd();
    }

    @Test
    public void unlocksHideThenRequestShowAndReopenTheAd() {
        lock();
        // Unlocks one to four hide the locker with no interstitial loaded yet.
        for (int i = 0; i < 4; i++) {
            unlock(0);
            assertTrue(hidden());
            assertFalse(activity.adManager.interstitial.isLoaded());
        }
        // The fifth still hides but loads the interstitial, ready for the next unlock.
        unlock(0);
        assertTrue(hidden());
        assertTrue(activity.adManager.interstitial.isLoaded());

        // The sixth shows the ad instead of hiding and marks it as showing.
        unlock(0);
        assertFalse(hidden());
        assertTrue(activity.adManager.adShowing);
        assertTrue(nextAd() != null);

        // While the ad counts as showing, each further unlock opens it again.
        unlock(0);
        assertFalse(hidden());
        assertTrue(nextAd() != null);
    }

    @Test
    public void closedAdResetsTheCountAndWaitsForTheRefresh() {
        lock();
        Intent ad = unlockUntilTheAdShows(5);
        // Setting up and destroying the AdActivity plays out an ad that was opened and closed;
        // idling then delivers the close to the locker, which hides.
        Robolectric.buildActivity(AdActivity.class, ad).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hidden());

        // d unlocks, then one more inside the refresh time (300 s): no request
        for (int i = 0; i < 9; i++) {
            unlock(0);
            assertTrue(hidden());
        }
        // Nine hidden unlocks after the reset load nothing, where five were enough before the
        // first ad.
        assertFalse(activity.adManager.interstitial.isLoaded());

        // Once 300 s have passed since the close, the next unlock requests an ad again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        unlock(0);
        assertTrue(hidden());
        assertTrue(activity.adManager.interstitial.isLoaded());
    }

    @Test
    public void clickedAdGivesAnAdFreePeriodThatOutlastsARestart() {
        lock();
        Intent ad = unlockUntilTheAdShows(5);
        // The ad activity is built from the intent the locker started, as Android would open it.
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, ad).setup();
        ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        shown.destroy();

        // Clicking the ad's first content view and closing it stores the period's end in default
        // preferences: now plus 24 h, that is 86,400,000 ms.
        long end = PreferenceManager.getDefaultSharedPreferences(app).getLong("ad_free_end", 0);
        assertEquals(SystemClock.uptimeMillis() + 24 * 3600 * 1000L, end);
        // While ad free, every unlock only hides.
        assertTrue(activity.adManager.adState instanceof AdFreeState);
        for (int i = 0; i < 10; i++) {
            unlock(0);
            assertTrue(hidden());
        }

        restart();
        // A restarted locker with no intent is still ad free, so the state is rebuilt from the
        // stored end.
        assertTrue(activity.adManager.adState instanceof AdFreeState);

        // once the period is over the next unlock brings the ads back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        // After 24 h the first unlock hides and moves to cooldown; the one after loads an
        // interstitial.
        unlock(0);
        assertTrue(hidden());
        assertTrue(activity.adManager.adState instanceof AdCooldownState);
        unlock(0);
        assertTrue(activity.adManager.interstitial.isLoaded());
    }

    @Test
    public void callsBackAndTouchesOnlyHide() {
        lock();
        // a sender without the app's permission, as every other app is, reaches neither the locker
        // nor the service
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Clearing the app's requested permissions leaves the app itself without the permission
        // its receivers require; restoring them afterwards lets the rest of the test send
        // normally.
        String[] held = self.requestedPermissions;
        self.requestedPermissions = null;
        // Unlock with reason 1 from such a sender neither hides the locker nor stops the overlay.
        unlock(1);
        assertFalse(hidden());
        assertNull(shadowOf(app).getNextStoppedService());
        self.requestedPermissions = held;

        // Reason 2 leaves the locker showing; reason 1, the one an incoming call sends, hides it.
        unlock(2);
        assertFalse(hidden());
        unlock(1);
        assertTrue(hidden());
        // Back and a touch on the content also hide the locker rather than finishing it.
        activity.onBackPressed();
        assertTrue(hidden());
        long now = SystemClock.uptimeMillis();
        activity.findViewById(android.R.id.content).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(hidden());
        assertFalse(activity.isFinishing());

        // with the lock screen off it goes at once
        app.getSharedPreferences("ui", Context.MODE_PRIVATE).edit().putBoolean("enable_locker", false).commit();
        // With enable_locker false, a new locker finishes during setup before any ad manager
        // exists.
        LockerActivity off = Robolectric.buildActivity(LockerActivity.class).setup().get();
        assertTrue(off.isFinishing());
        assertNull(off.adManager);
    }

    /** An ad view that notes what its activity does with it. */
    static final class NotingAdView extends AdView {
        /**
         * Calls in order; the overrides skip the real AdView work.
         */
        final StringBuilder calls = new StringBuilder();

        NotingAdView(Context context) {
            super(context);
        }

        @Override
        public void destroy() {
            calls.append("destroy ");
        }

        @Override
        public void pause() {
            calls.append("pause ");
        }

        @Override
        public void resume() {
            calls.append("resume ");
        }
    }

    @Test
    public void bannerActivitiesResumePauseAndDestroyTheirAd() {
        // The banner is replaced after setup, so calls made while the activity was created and
        // resumed are not recorded.
        ActivityController<VoiceActivity> voice = Robolectric.buildActivity(VoiceActivity.class,
                new Intent().putExtra("extra.VOICE_STATE", 0)).setup();
        NotingAdView banner = new NotingAdView(app);
        voice.get().adView = banner;
        voice.pause().resume().pause().stop().destroy();
        // Stop forwards nothing: only pause, resume and destroy reach the banner.
        assertEquals("pause resume pause destroy ", banner.calls.toString());
    }
}
