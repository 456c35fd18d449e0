/*
 * Robolectric tests that drive the locking service through screen, boot and call broadcasts,
 * checking which overlay starts, which windows appear and which activity opens. Android's steps
 * are run by hand: startService enables the locker and runs the service, idle delivers queued
 * broadcasts and posts, and runOverlay builds the overlay from the start request the service
 * queued. The static helpers are shared with the background and locker activity tests. Start
 * requests are consumed one at a time from the application shadow, so tests read them in the order
 * they were made.
 */
package lockscreen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lockscreen.common.free.LockerActivity;
import lockscreen.common.free.LockerOverlayServiceFree;
import lockscreen.common.utils.PreferenceFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {
    /**
     * Robolectric gives each test a new application, so preferences, broadcasts and queued starts
     * do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the locking service as the settings screen does when the lock screen is enabled. */
    public static ServiceController<LockerService> startService(Context context) {
        // Committed before the start so the locker counts as enabled; bootLocksWhenEnabled shows
        // that without this flag boot starts nothing.
        context.getSharedPreferences("ui", 0).edit().putBoolean("enable_locker", true).commit();
        LockerService.start(context, true);
        // start only queues the request on the application shadow; reading it back builds the
        // service with the same intent Android would deliver.
        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
        // create then startCommand with flags 0 and start id 1 runs onCreate and onStartCommand as
        // a first start would.
        return Robolectric.buildService(LockerService.class, intent).create().startCommand(0, 1);
    }

    /** Lets the phone play the lock sounds, noting each one. */
    public static void playSounds(List<DataSource> played) {
        // Every data source gets a 200 ms clip with no preparation delay and is appended to played
        // in the order it is set, so a caller holding the list can inspect it later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    @Before
    public void phonePlaysSounds() {
        // A fresh provider for every test, with the list discarded, so lock sounds can play in
        // each test.
        playSounds(new ArrayList<DataSource>());
    }

    /**
     * Runs every task due now on the paused main looper; broadcasts and posted work wait until
     * this is called, which is why tests call it after each send.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the overlay service that the locking service asked for, as Android would. */
    public static ServiceController<LockerOverlayServiceFree> runOverlay(Context context) {
        // Takes the next queued service start; if the locking service made none, or queued another
        // start first, the asserts below fail.
        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
        assertNotNull("no overlay started", intent);
        // The overlay class is named by a string resource, so the check compares against that
        // resource.
        assertEquals(context.getString(ResourceIds.overlay_service), intent.getComponent().getClassName());
        ServiceController<LockerOverlayServiceFree> overlay =
                Robolectric.buildService(LockerOverlayServiceFree.class, intent).create().startCommand(0, 1);
        // Idling runs whatever the overlay posted while starting, so callers see its windows and
        // started activities settled.
        idle();
        return overlay;
    }

    /** Locks now, as the settings screen's "Lock now" does, and runs the overlay. */
    public static ServiceController<LockerOverlayServiceFree> requestLockAndRunOverlay(Context context) {
        LockerService.requestLockNow(context);
        idle();
        return runOverlay(context);
    }

    public static List<View> windows(Context context) {
        // Views added through the window manager, oldest first; tests take the last as the newest
        // overlay window.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void screenOffPutsTheLockScreenUp() {
        startService(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        runOverlay(app);

        // The newest window is the one the overlay just added; its tag's class is checked by name
        // only.
        View window = windows(app).get(windows(app).size() - 1);
        assertEquals("lockscreen.voice.Locker", window.getTag().getClass().getName());
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Consumes the next queued service start and returns it only if it is the overlay; any other
     * start is consumed as well and reported as null.
     */
    private Intent nextOverlayStart() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent != null && intent.getComponent().getClassName().equals(app.getString(ResourceIds.overlay_service)) ? intent : null;
    }

    @Test
    public void lockDelayHoldsAWakeLockUntilItLocksAndScreenOnCancelsIt() {
        // lock_delay is a string holding seconds; 5 means the lock comes five seconds after the
        // screen goes off.
        app.getSharedPreferences("ui", 0).edit().putString("lock_delay", "5").commit();
        startService(app);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // No overlay yet while the delay runs, and a wake lock is held so the device stays awake
        // until it ends.
        assertNull(nextOverlayStart());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Moving the looper clock on by the full 5 s fires the delayed lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // the overlay comes, and reports itself locked, which lets the wake lock go
        runOverlay(app);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Unlocking before the second round so it starts from an unlocked state.
        app.sendBroadcast(new Intent(LockerService.getUnlockAction(app)));
        idle();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The screen comes on 2 s into the 5 s delay; the later 10 s wait shows the pending lock
        // was cancelled, not just postponed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextOverlayStart());
    }

    @Test
    public void lockNowUnlockAndCalls() {
        startService(app);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        LockerService.requestLockNow(app);
        idle();
        ServiceController<LockerOverlayServiceFree> overlay = runOverlay(app);
        // Window count while locked, so the check below can show that exactly one window leaves
        // with the overlay.
        int windowCount = windows(app).size();

        // an unlock stops the overlay, whose window goes with it
        LockerService.unlockNow(app);
        idle();
        assertEquals(LockerOverlayServiceFree.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric records the stop but does not destroy the service, so the test destroys it
        // to run the overlay's teardown.
        overlay.destroy();
        assertEquals(windowCount - 1, windows(app).size());

        // a call that comes while locked unlocks, and its end locks again
        LockerService.requestLockNow(app);
        idle();
        runOverlay(app);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        // The newest sent broadcast must be the unlock action, carrying reason 1 for an incoming
        // call.
        Intent unlock = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(LockerService.getUnlockAction(app), unlock.getAction());
        assertEquals(1, unlock.getIntExtra("extra.UNLOCK_REASON", -1));
        assertNotNull(shadowOf(app).getNextStoppedService());

        // no locking during a call
        LockerService.requestLockNow(app);
        idle();
        // The call is still ringing, so the lock request starts no overlay.
        assertNull(nextOverlayStart());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        // Ringing, then off-hook, then idle ends the call; because the call interrupted a lock,
        // the lock returns.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertNotNull(nextOverlayStart());

        // a call that comes while unlocked leaves it unlocked, as does a later idle report
        LockerService.unlockNow(app);
        idle();
        // An idle report with no call in progress must not lock.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertNull(nextOverlayStart());
        // A call that starts while unlocked leaves nothing to restore, so its end keeps the phone
        // unlocked.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertNull(nextOverlayStart());
    }

    @Test
    public void bootLocksWhenEnabled() {
        // enable_locker is unset in a fresh test, so boot must start no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("ui", 0).edit().putBoolean("enable_locker", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), start.getComponent().getClassName());
        // Running the service built from the boot request locks at once and queues the overlay
        // start.
        Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);
        assertNotNull(nextOverlayStart());
    }

    @Test
    public void foregroundNotificationOpensItsPageAndFollowsBroadcasts() {
        ServiceController<LockerService> controller = startService(app);
        // startService already ran onStartCommand, which put the service in the foreground with
        // this notification.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(ResourceIds.app_name) + " activated", shadowOf(notification).getContentTitle());
        assertNotNull(notification.getLargeIcon());
        // The content intent's saved intent shows which activity a tap opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LockerNotificationActivity.class.getName(), tap.getComponent().getClassName());

        // The foreground actions are named by the service, so the test asks it for them rather
        // than spelling them out.
        app.sendBroadcast(new Intent(LockerService.getStopForegroundAction(app)));
        idle();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        app.sendBroadcast(new Intent(LockerService.getStartForegroundAction(app)));
        idle();
        assertFalse(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void restartBySystemLocksAndDestroyStartsAgain() {
        ServiceController<LockerService> controller = startService(app);
        // With the screen reported off, the restart below is expected to lock straight away.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        // A null intent is how Android re-runs onStartCommand for a sticky service it restarted;
        // start id 2 follows the first start, and the service records the restart by setting
        // restarting_by_system to 1.
        controller.get().onStartCommand(null, 0, 2);
        assertEquals(1L, app.getSharedPreferences("ui", 0).getLong("restarting_by_system", 0));
        assertNotNull(nextOverlayStart());

        // Destroying the enabled service queues a new start of it.
        controller.destroy();
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // After disabling, startService enables it again, and stop with true must leave
        // enable_locker at 0 as PreferenceFlags reads it; readLong's default of 1 would show if
        // stop wrote nothing.
        PreferenceFlags.setLockerEnabled(app, false);
        startService(app);
        LockerService.stop(app, true);
        assertEquals(0L, PreferenceFlags.readLong(app, "enable_locker", 1));
    }
}
