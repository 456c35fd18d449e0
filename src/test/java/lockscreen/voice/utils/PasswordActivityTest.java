/*
 * Tests PasswordActivity through its keypad. open starts it with a state extra, and type taps keys
 * through the shared Keypad helper. wait advances the main looper past the screen's timed steps:
 * 400 ms after an accepted entry and 800 ms after a wrong one. The tests cover creating a password
 * with confirmation, changing one after entering the current one or a voice password, confirming
 * without saving, and how the keypad treats deletes, slides and touches outside its keys.
 */
package lockscreen.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import lockscreen.common.passcode.Keypad;
import lockscreen.common.passcode.PasscodeIndicatorView;
import lockscreen.common.passcode.PasscodeKeypadView;
import lockscreen.voice.R;
import lockscreen.voice.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PasswordActivity open(Integer state) {
        Intent intent = new Intent(app, PasswordActivity.class);
        // A null state leaves the extra out entirely, and the activity answers by finishing.
        if (state != null) {
            intent.putExtra("extra.PASSWORD_STATE", state);
        }
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, String keys) {
        Keypad.type((PasscodeKeypadView) activity.findViewById(R.id.keypad), keys);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private static int progress(Activity activity) {
        return ((PasscodeIndicatorView) activity.findViewById(R.id.indicator)).getProgress();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View voiceButton(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.root).getParent();
        View last = parent.getChildAt(parent.getChildCount() - 1);
        // The voice button is recognised as an id-less last sibling of root; if the last child has
        // an id, null is returned.
        return last.getId() == View.NO_ID ? last : null;
    }

    @Test
    public void newPasswordIsEnteredTwiceAndSaved() {
        PasswordActivity activity = open(0);
        assertEquals("Enter your new password", title(activity));
        // The first entry is held, and after 400 ms the title asks for it again.
        type(activity, "1234");
        wait(400);
        assertEquals("Re-enter your new password", title(activity));

        // A mismatched second entry shows the error, then returns to the re-enter step, not to the
        // first entry.
        type(activity, "1243");
        assertEquals("Wrong password", title(activity));
        wait(800);
        assertEquals("Re-enter your new password", title(activity));
        assertFalse(activity.isFinishing());

        // A matching entry saves the password, sets password_created_ever, returns RESULT_OK and
        // finishes.
        type(activity, "1234");
        assertEquals("1234", SettingsActivity.getPassword(app));
        assertTrue(app.getSharedPreferences("ui", 0).getBoolean("password_created_ever", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeAsksForTheCurrentPasswordFirst() {
        SettingsActivity.savePassword(app, "1234");
        PasswordActivity activity = open(1);
        // With no voice passwords the voice button is absent.
        assertNull(voiceButton(activity));
        assertEquals("Enter your current password", title(activity));
        type(activity, "9999");
        assertEquals("Wrong password", title(activity));
        wait(800);

        // The correct current password moves on to the new-password step; the new one is then
        // entered twice, as on creation.
        type(activity, "1234");
        wait(400);
        assertEquals("Enter your new password", title(activity));
        type(activity, "5678");
        wait(400);
        type(activity, "5678");
        assertEquals("5678", SettingsActivity.getPassword(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withVoiceOnAVoicePasswordStandsInForTheCurrentOne() {
        SettingsActivity.savePassword(app, "1234");
        SettingsActivity.saveVoicePasswords(app, Arrays.asList("open sesame"));
        PasswordActivity activity = open(1);
        voiceButton(activity).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The button starts VoiceActivity for a result, and an OK answer from it counts as the
        // current password.
        assertEquals(VoiceActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(22, request.intent.getIntExtra("extra.VOICE_STATE", -1));
        assertEquals(60412, request.requestCode);

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // An OK voice result skips to the new-password step and removes the button.
        assertEquals("Enter your new password", title(activity));
        assertNull(voiceButton(activity));

        // confirming the current password also removes the button
        activity = open(1);
        assertNotNull(voiceButton(activity));
        type(activity, "1234");
        assertNull(voiceButton(activity));
    }

    @Test
    public void confirmReturnsOkAndSavesNothing() {
        SettingsActivity.savePassword(app, "1234");
        // State 21 only checks the stored password: a wrong one keeps the screen open, the right
        // one returns OK, and the stored value stays unchanged.
        PasswordActivity activity = open(21);
        type(activity, "4321");
        wait(800);
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("1234", SettingsActivity.getPassword(app));

        // Any other state, or none, finishes at once.
        assertTrue(open(7).isFinishing());
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void keypadAppendsDeletesAndIgnoresSlidesAndMissingKeys() {
        PasswordActivity activity = open(0);
        PasscodeKeypadView keypad = (PasscodeKeypadView) activity.findViewById(R.id.keypad);
        assertTrue(keypad.getWidth() > 0);

        // Each digit adds one to the indicator and 'r' removes the last one, so "90" followed by
        // 'r' leaves one digit, 9.
        Keypad.type(keypad, "90");
        assertEquals(2, progress(activity));
        Keypad.tap(keypad, 'r', 0, 0);
        assertEquals(1, progress(activity));

        // a tap that slides off its key, and the left key that this pad doesn't have
        float stride = keypad.getHeight() - keypad.getWidth();
        // Sliding one stride right ends on the next key, and a tap that lifts off its key enters
        // nothing.
        Keypad.tap(keypad, '5', stride, 0);
        // The left key enters nothing on this pad.
        Keypad.tap(keypad, 'l', 0, 0);
        assertEquals(1, progress(activity));

        // laid out larger than its grid, the room right of and below the keys holds no key
        int left = keypad.getLeft(), top = keypad.getTop(), right = keypad.getRight(), bottom = keypad.getBottom();
        int spare = (int) stride;
        // Grows the view by two strides each way; the taps at the new right edge and bottom edge
        // fall in the added room, and progress stays at 1.
        keypad.layout(left, top, right + 2 * spare, bottom + 2 * spare);
        float[][] taps = {{keypad.getWidth() - 1, spare + 1}, {spare + 1, keypad.getHeight() - 1}};
        for (float[] at : taps) {
            keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
        assertEquals(1, progress(activity));
        // Restores the original bounds so that the stride-based taps below hit their keys again.
        keypad.layout(left, top, right, bottom);

        // The held 9 plus "123" completes "9123" as the first entry; after 400 ms, the same four
        // digits confirm and save it.
        Keypad.type(keypad, "123");
        wait(400);
        Keypad.type(keypad, "9123");
        assertEquals("9123", SettingsActivity.getPassword(app));
    }
}
