/*
 * Runs the lock overlay end to end in Robolectric. Each test sets up sounds and saved passwords,
 * turns the screen off through the shared LockerServiceTest helpers, then drives the overlay's
 * views with touches, clicks and speech-recognizer callbacks. An unlock shows up as a stopped
 * service on the application's shadow, so unlocked is called after every step that should or
 * should not unlock. Without voice passwords the overlay shows a slider pager; with them it shows
 * a microphone page and a switch button to a recovery passcode.
 */
package lockscreen.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lockscreen.common.LockerServiceTest;
import lockscreen.common.passcode.Keypad;
import lockscreen.common.passcode.PasscodeIndicatorView;
import lockscreen.common.passcode.PasscodeKeypadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by lock, so that a test can destroy the overlay service and watch its media players
     * being released.
     */
    private ServiceController<?> overlay;

    @Before
    public void phonePlaysSounds() {
        // Gives every test a sound sink before the service starts; tests that count played sounds
        // pass in their own list again.
        LockerServiceTest.playSounds(new ArrayList<DataSource>());
    }

    /** Turns the screen off with the lock screen enabled and returns the lock overlay's root. */
    private ViewGroup lock() {
        LockerServiceTest.startService(app);
        // The service is started first so that it is running to receive the screen-off broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockerServiceTest.idle();
        overlay = LockerServiceTest.runOverlay(app);
        List<View> windows = LockerServiceTest.windows(app);
        // The last window in the list is taken as the overlay's root.
        return (ViewGroup) windows.get(windows.size() - 1);
    }

    private void voiceOn(String... passwords) {
        // Saving at least one voice password switches the overlay from the slider to the
        // microphone page.
        SettingsActivity.saveVoicePasswords(app, Arrays.asList(passwords));
    }

    /** Whether an unlock was asked for since the last call, and the overlay went. */
    private boolean unlocked() {
        LockerServiceTest.idle();
        // getNextStoppedService removes what it returns, so each stop is counted once and a later
        // call sees only newer stops.
        return shadowOf(app).getNextStoppedService() != null;
    }

    /**
     * Sends a down at the centre, moves of half and full dx, then an up, all with one timestamp; y
     * stays at 100, so the view must be taller than that.
     */
    private static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, 100, 0));
    }

    private static ViewPager pager(ViewGroup root) {
        // Searches only the direct children of root.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) root.getChildAt(i);
            }
        }
        throw new AssertionError("no pager");
    }

    @Test
    public void slideFullyToEitherSideUnlocks() {
        ViewGroup root = lock();
        ViewPager pager = pager(root);
        int width = pager.getWidth();
        assertTrue(width > 0);
        assertNull(root.findViewById(R.id.mic_root));
        // The pager opens scrolled one full width in, on its second page, leaving a page on each
        // side.
        assertEquals(width, pager.getScrollX());

        // A third of the width is not enough: the pager settles back at the same scroll and
        // nothing unlocks.
        drag(pager, width / 3f);
        assertEquals(width, pager.getScrollX());
        assertFalse(unlocked());

        drag(pager, width);
        assertTrue(unlocked());

        // The unlock stopped the service, so lock starts it again before the leftward drag.
        root = lock();
        drag(pager(root), -width);
        assertTrue(unlocked());
    }

    @Test
    public void matchingVoiceUnlocks() {
        voiceOn("open sesame", "hello");
        ViewGroup root = lock();
        // With voice on, the slider is absent.
        assertNull(root.findViewById(R.id.slider));
        View wave = root.findViewById(R.id.mic_wave_1);
        View processing = root.findViewById(R.id.mic_processing);

        root.findViewById(R.id.mic).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotNull(recognizer.getLastRecognizerIntent());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // The wave's alpha shows listening from ready until end of speech; then the processing
        // view shows until results arrive.
        assertEquals(1f, wave.getAlpha(), 0);
        recognizer.triggerOnEndOfSpeech();
        assertEquals(0f, wave.getAlpha(), 0);
        assertEquals(1f, processing.getAlpha(), 0);

        // Results are matched against the saved passwords; "hello" is the second result and a
        // saved password, so it unlocks even though the first result misses.
        recognizer.triggerOnResults(results("open says me", "hello"));
        assertEquals(0f, processing.getAlpha(), 0);
        assertTrue(unlocked());
    }

    @Test
    public void otherVoiceOrAnErrorDoesNotUnlock() {
        voiceOn("open sesame");
        ViewGroup root = lock();
        View wave = root.findViewById(R.id.mic_wave_1);
        root.findViewById(R.id.mic).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        // only the first two results count
        recognizer.triggerOnResults(results("open", "sesame", "open sesame"));
        // The saved phrase is third, past the two results checked, so nothing unlocks.
        assertFalse(unlocked());

        recognizer.triggerOnReadyForSpeech(new Bundle());
        // An error after ready-for-speech hides the wave again without unlocking.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(0f, wave.getAlpha(), 0);
        assertFalse(unlocked());
    }

    private static Bundle results(String... words) {
        Bundle results = new Bundle();
        // Packs the words, in the given order, as the RESULTS_RECOGNITION list that onResults
        // delivers.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
        return results;
    }

    @Test
    public void recoveryPasscodeUnlocks() {
        voiceOn("open sesame");
        SettingsActivity.savePassword(app, "1234");
        ViewGroup root = lock();
        // The main page is found as the microphone's parent, and the switch button as the root's
        // last child.
        View mainPage = (View) root.findViewById(R.id.mic_root).getParent();
        ImageView switchButton = (ImageView) root.getChildAt(root.getChildCount() - 1);

        switchButton.performClick();
        LockerServiceTest.idle();
        View passcode = root.findViewById(R.id.root);
        assertEquals(View.VISIBLE, passcode.getVisibility());
        assertEquals(View.GONE, mainPage.getVisibility());

        PasscodeKeypadView keypad = (PasscodeKeypadView) root.findViewById(R.id.keypad);
        TextView title = (TextView) root.findViewById(R.id.title);
        assertEquals("Enter recovery password", title.getText().toString());
        // A wrong four-digit code shows the error title; after 800 ms of looper time the title
        // resets and the indicator is empty again.
        Keypad.type(keypad, "1235");
        assertEquals("Wrong password", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("Enter recovery password", title.getText().toString());
        assertEquals(0, ((PasscodeIndicatorView) root.findViewById(R.id.indicator)).getProgress());
        assertFalse(unlocked());

        // Each click on the switch button swaps which of the main page and the passcode is
        // visible, setting the other to GONE.
        switchButton.performClick();
        assertEquals(View.VISIBLE, mainPage.getVisibility());
        assertEquals(View.GONE, passcode.getVisibility());
        switchButton.performClick();
        // The passcode was reset, so four correct digits from empty unlock.
        Keypad.type(keypad, "1234");
        assertTrue(unlocked());
    }

    @Test
    public void lockAndUnlockSoundsPlayAndPlayersAreReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LockerServiceTest.playSounds(played);
        ViewGroup root = lock();
        // One sound starts on lock, and the first player created is left in STARTED; unlocking
        // plays a second.
        assertEquals(1, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        drag(pager(root), pager(root).getWidth());
        assertEquals(2, played.size());
        assertTrue(unlocked());

        // Destroying the overlay and letting a second of looper time pass must bring the first
        // player to END.
        overlay.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void restartBySystemSkipsTheLockSoundOnce() {
        List<DataSource> played = new ArrayList<>();
        LockerServiceTest.playSounds(played);
        // With the flag at 1 no lock sound plays, and lock writes it back to 0, so only one lock
        // is silent.
        app.getSharedPreferences("ui", 0).edit().putLong("restarting_by_system", 1).commit();
        lock();
        assertEquals(0, played.size());
        assertEquals(0, app.getSharedPreferences("ui", 0).getLong("restarting_by_system", -1));
    }

    @Test
    public void timeAndDateShowAndStopWhileTheScreenIsOff() {
        ViewGroup root = lock();
        TextView time = (TextView) root.findViewById(R.id.time);
        TextView date = (TextView) root.findViewById(R.id.date);
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{2}"));
        assertFalse(date.getText().toString().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockerServiceTest.idle();
        // Blanking the text shows whether anything rewrites it: two minutes with the screen off
        // leave it blank.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("", time.getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockerServiceTest.idle();
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d{2}"));
        // After screen on the clock is rewritten at once, and again within one minute of blanking
        // it.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(time.getText().toString().isEmpty());
    }
}
