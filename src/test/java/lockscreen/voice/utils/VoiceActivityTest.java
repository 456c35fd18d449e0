/*
 * Drives VoiceActivity under Robolectric in the modes chosen by its "extra.VOICE_STATE" extra. It
 * stands in for the speech recognizer by answering the activity's pending recognition request with
 * chosen phrases. Each test taps buttons and speaks, then checks the list, the speak label,
 * toasts, the passwords stored through SettingsActivity and the result the activity finishes with.
 * The first request starts during setup, and the tests tap speak before each later speak.
 */
package lockscreen.voice.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import lockscreen.common.free.ResourceIds;
import lockscreen.voice.R;
import lockscreen.voice.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the state in the extra and runs setup(), so the activity is resumed and its first
     * recognition request is already queued on return.
     */
    private VoiceActivity open(int state) {
        Intent intent = new Intent(app, VoiceActivity.class).putExtra("extra.VOICE_STATE", state);
        return Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
    }

    /** The speech app returns what it heard for the pending request. */
    private static void speak(VoiceActivity activity, String... heard) {
        // Peeked, not taken; the checks fail the test unless the pending request asks for speech
        // recognition with code 50901.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(50901, request.requestCode);
        Intent result = new Intent();
        // With no phrases the result carries no EXTRA_RESULTS at all, the empty case the add test
        // checks.
        if (heard.length > 0) {
            result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(heard)));
        }
        // Phrases arrive in the order given, like a recognizer's alternatives.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    private static String speakLabel(Activity activity) {
        return ((Button) activity.findViewById(R.id.speak)).getText().toString();
    }

    /**
     * The root's last child counts as the recovery-password button only when it has no id; null
     * lets tests assert that it is absent.
     */
    private static View passwordButton(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.root);
        View last = root.getChildAt(root.getChildCount() - 1);
        return last.getId() == View.NO_ID ? last : null;
    }

    /**
     * Stores voice passwords directly, so a test can start from a saved list without the add flow.
     */
    private void saveVoice(String... passwords) {
        SettingsActivity.saveVoicePasswords(app, Arrays.asList(passwords));
    }

    @Test
    public void addCollectsPasswordsAndSavesThem() {
        // State 0 asks for a new password at once, shows the ad banner, and keeps the list and the
        // confirm row hidden until something is added.
        VoiceActivity activity = open(0);
        assertEquals("Speak to add voice password",
                shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.admob_banner).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.confirm).getParent()).getVisibility());

        speak(activity, "open sesame", "open says me");
        tap(activity, R.id.speak);
        speak(activity, "open sesame");
        tap(activity, R.id.speak);
        speak(activity, "hello");
        // Only the first alternative is kept, so "open says me" never appears, and the repeated
        // "open sesame" adds nothing: two rows.
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.confirm).getParent()).getVisibility());

        // no result changes nothing
        tap(activity, R.id.speak);
        speak(activity);
        assertEquals(2, list(activity).getAdapter().getCount());

        // Confirm stores the rows in order, turns voice on and finishes with RESULT_OK, echoing
        // state 0.
        tap(activity, R.id.confirm);
        assertArrayEquals(new String[] {"open sesame", "hello"}, SettingsActivity.getVoicePasswords(app));
        assertTrue(SettingsActivity.isVoiceEnabled(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra.VOICE_STATE", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowDeleteRemovesByPositionAndCancelCloses() {
        VoiceActivity activity = open(0);
        speak(activity, "one");
        tap(activity, R.id.speak);
        speak(activity, "two");
        tap(activity, R.id.speak);
        speak(activity, "three");

        ListView list = list(activity);
        // Deleting row 1 of one, two, three drops "two", so the freshly fetched row 1 holds
        // "three"; with the last row gone the list is hidden.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("three", ((android.widget.TextView) row.findViewById(R.id.password)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // Cancel finishes with RESULT_CANCELED and stores nothing, so the passwords stay null.
        tap(activity, R.id.cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(SettingsActivity.getVoicePasswords(app));
    }

    @Test
    public void changeVerifiesThenEditsTheSavedList() {
        saveVoice("open sesame");
        VoiceActivity activity = open(1);
        // With a saved list, state 1 first asks for verification, with no password button while no
        // recovery password is saved.
        assertEquals("Verify your identity", speakLabel(activity));
        assertNull(passwordButton(activity));

        // A wrong phrase gives a toast and keeps the activity verifying.
        speak(activity, "open says me");
        assertEquals("Wrong voice password", ShadowToast.getTextOfLatestToast());
        assertEquals("Verify your identity", speakLabel(activity));
        assertFalse(activity.isFinishing());

        tap(activity, R.id.speak);
        // Unlike adding, verifying accepts a match in any alternative; the label then switches to
        // adding, and the saved password shows as one row.
        speak(activity, "nothing", "open sesame");
        assertEquals("Add voice password", speakLabel(activity));
        assertEquals(1, list(activity).getAdapter().getCount());

        tap(activity, R.id.speak);
        speak(activity, "hello");
        // Confirm keeps the old password ahead of the new one and echoes state 1.
        tap(activity, R.id.confirm);
        assertArrayEquals(new String[] {"open sesame", "hello"}, SettingsActivity.getVoicePasswords(app));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("extra.VOICE_STATE", -1));
    }

    @Test
    public void recoveryPasswordStandsInForVoice() {
        saveVoice("open sesame");
        SettingsActivity.savePassword(app, "1234");
        VoiceActivity activity = open(1);
        // The button starts PasswordActivity with "extra.PASSWORD_STATE" 21 and code 60413;
        // getNext dequeues it, and RESULT_OK counts as verified, switching to adding and dropping
        // the button.
        passwordButton(activity).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(21, request.intent.getIntExtra("extra.PASSWORD_STATE", -1));
        assertEquals(60413, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Add voice password", speakLabel(activity));
        assertNull(passwordButton(activity));

        // In state 21 the same RESULT_OK turns voice off and echoes 21.
        activity = open(21);
        passwordButton(activity).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(SettingsActivity.isVoiceEnabled(app));
        assertEquals(21, shadowOf(activity).getResultIntent().getIntExtra("extra.VOICE_STATE", -1));
    }

    @Test
    public void deleteAndRecoveryNeedASavedPassword() {
        saveVoice("open sesame");
        VoiceActivity delete = open(21);
        // The saved phrase in state 21 turns voice off, clears the stored list to null and echoes
        // 21.
        speak(delete, "open sesame");
        assertFalse(SettingsActivity.isVoiceEnabled(app));
        assertNull(SettingsActivity.getVoicePasswords(app));
        assertEquals(21, shadowOf(delete).getResultIntent().getIntExtra("extra.VOICE_STATE", -1));

        saveVoice("open sesame");
        VoiceActivity recovery = open(22);
        speak(recovery, "open sesame");
        assertEquals(Activity.RESULT_OK, shadowOf(recovery).getResultCode());
        assertTrue(recovery.isFinishing());

        // State 5 leaves the activity already finishing after setup.
        assertTrue(open(5).isFinishing());
    }
}
