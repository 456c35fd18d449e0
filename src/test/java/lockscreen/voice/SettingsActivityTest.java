/*
 * Tests the settings screen. launch builds the activity with a speech recognizer registered.
 * Helpers click preference rows, press buttons on the latest dialog, and check which activity was
 * started for a result with which state extra and request code. The tests follow the screen from
 * its first-run prompts through voice and recovery-password results, the locker and notification
 * switches, the move of an older preferences file to "ui", and the rate, share and feedback
 * buttons of the last row.
 */
package lockscreen.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import lockscreen.common.LockerNotificationActivity;
import lockscreen.common.LockerService;
import lockscreen.common.background.BackgroundActivity;
import lockscreen.common.free.ResourceIds;
import lockscreen.common.utils.PreferenceFlags;
import lockscreen.voice.utils.PasswordActivity;
import lockscreen.voice.utils.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static ActivityController<SettingsActivity> launch() {
        // The recognizer must be registered before the activity is created; without it the screen
        // opens the speech-recognition dialog tested below instead of the first voice-password
        // prompt.
        Start.addSpeechRecognizer();
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    /** Taps the preference's row in the list. */
    static void click(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity against findPreference, so the preference must be one of the
            // list's rows; the view passed is null and the row index doubles as the id.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static AlertDialog dialog() {
        // This is the latest dialog shown anywhere in the test, not only by a given activity.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper lets work posted by the click run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Activity from, Class<?> screen, String stateExtra, int state, int requestCode) {
        // Consumes the next started-for-result activity, so repeated calls walk the starts in
        // order; a missing state extra reads as -1.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(state, started.intent.getIntExtra(stateExtra, -1));
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void launchShowsSettingsBannerAndFirstVoicePasswordPrompt() {
        SettingsActivity settings = launch().get();

        // Fifteen adapter rows, a visible banner and, with no voice password yet, the
        // first-password prompt.
        assertEquals(15, settings.getListView().getAdapter().getCount());
        assertEquals(View.VISIBLE, settings.findViewById(ResourceIds.admob_banner).getVisibility());
        assertEquals("Add your first voice password", shadowOf(dialog()).getTitle());

        press(DialogInterface.BUTTON_POSITIVE);
        assertStarted(settings, VoiceActivity.class, "extra.VOICE_STATE", 0, 604111);
    }

    @Test
    public void withoutSpeechRecognitionOffersTheSearchApp() {
        // Built without addSpeechRecognizer, so no recognition service exists.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Speech recognition is not available", shadowOf(dialog()).getTitle());
        // The activity stays open while the dialog waits; the positive button sends the user to
        // the search app's store page, and the negative button finishes.
        assertFalse(settings.isFinishing());

        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.googlequicksearchbox", store.getDataString());

        // A new activity is needed because the first one's dialog has already been answered.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void oldPreferencesFileBecomesUi() throws Exception {
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        prefs.mkdirs();
        // Writes a preferences file named after SettingsActivity, holding the flag that a voice
        // password was created before.
        try (FileWriter old = new FileWriter(new File(prefs, SettingsActivity.class.getName() + ".xml"))) {
            old.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                    + "<map><boolean name=\"voice_passwords_created_ever\" value=\"true\" /></map>\n");
        }
        launch();
        // Launching moves the values into "ui"; because the flag says a voice password existed,
        // the first-password prompt is not shown.
        assertTrue(new File(prefs, "ui.xml").exists());
        assertTrue(app.getSharedPreferences("ui", 0).getBoolean("voice_passwords_created_ever", false));
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void enableLockerStartsAndStopsTheService() {
        SettingsActivity settings = launch().get();
        // Each tap toggles the row: the first starts LockerService and stores 1, the second stops
        // it and stores 0. The defaults passed to readLong differ from the expected values, so a
        // missing write fails.
        click(settings, "enable_locker");
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1L, PreferenceFlags.readLong(app, "enable_locker", 0));

        click(settings, "enable_locker");
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0L, PreferenceFlags.readLong(app, "enable_locker", 1));
    }

    @Test
    public void eachPreferenceOpensItsScreen() {
        SettingsActivity settings = launch().get();
        // Drops any start queued by launch, so the assertions below see only starts caused by the
        // clicks.
        shadowOf(settings).getNextStartedActivityForResult();

        click(settings, "enable_voice");
        assertStarted(settings, VoiceActivity.class, "extra.VOICE_STATE", 0, 604111);
        ((CheckBoxPreference) settings.findPreference("enable_voice")).setChecked(true);
        // With the box checked before the click, enable_voice opens VoiceActivity in state 21
        // instead of 0, and the click leaves the box checked.
        click(settings, "enable_voice");
        assertStarted(settings, VoiceActivity.class, "extra.VOICE_STATE", 21, 604111);
        assertTrue(((CheckBoxPreference) settings.findPreference("enable_voice")).isChecked());
        // change_voice uses state 1.
        click(settings, "change_voice");
        assertStarted(settings, VoiceActivity.class, "extra.VOICE_STATE", 1, 604111);

        click(settings, "password");
        assertStarted(settings, PasswordActivity.class, "extra.PASSWORD_STATE", 0, 604112);
        SettingsActivity.savePassword(settings, "1234");
        // Once a password exists, the same row opens the password screen in state 1 rather than 0.
        click(settings, "password");
        assertStarted(settings, PasswordActivity.class, "extra.PASSWORD_STATE", 1, 604112);

        // The background row is started plainly, not for a result.
        click(settings, "change_background");
        assertEquals(BackgroundActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceAndPasswordResultsUpdateTheScreen() {
        SettingsActivity settings = launch().get();
        Preference switchIcon = settings.findPreference("switch_icon");
        CheckBoxPreference enableVoice = (CheckBoxPreference) settings.findPreference("enable_voice");

        // voice passwords added: the box checks and the recovery password is asked for
        press(DialogInterface.BUTTON_POSITIVE);
        // Passwords are saved before the fake result is delivered, so the result handler finds
        // them stored.
        SettingsActivity.saveVoicePasswords(settings, Arrays.asList("open sesame"));
        shadowOf(settings).receiveResult(new Intent(settings, VoiceActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("extra.VOICE_STATE", 0));
        assertTrue(enableVoice.isChecked());
        assertEquals("Add recovery password", shadowOf(dialog()).getTitle());
        // The switch-icon row stays disabled while voice is set but no recovery password exists.
        assertFalse(switchIcon.isEnabled());
        press(DialogInterface.BUTTON_POSITIVE);
        // peek leaves the start queued, so the same intent can be passed back as the result's
        // origin.
        Intent passwordScreen = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(0, passwordScreen.getIntExtra("extra.PASSWORD_STATE", -1));

        // recovery password saved: the title changes and the switch icon can be set
        SettingsActivity.savePassword(settings, "1234");
        shadowOf(settings).receiveResult(passwordScreen, Activity.RESULT_OK, null);
        assertEquals("Change recovery password", settings.findPreference("password").getTitle());
        assertTrue(switchIcon.isEnabled());

        // voice deleted
        click(settings, "enable_voice");
        // Removing the voice passwords before delivering state 21 unchecks the box and disables
        // the switch icon again.
        SettingsActivity.disableVoice(settings);
        shadowOf(settings).receiveResult(new Intent(settings, VoiceActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("extra.VOICE_STATE", 21));
        assertFalse(enableVoice.isChecked());
        assertFalse(switchIcon.isEnabled());

        // a cancelled screen changes nothing
        click(settings, "enable_voice");
        // A cancelled result with no data leaves the box as it was.
        shadowOf(settings).receiveResult(new Intent(settings, VoiceActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(enableVoice.isChecked());
    }

    @Test
    public void notificationIsTurnedOffThroughItsPageAndOnAgain() {
        ActivityController<SettingsActivity> controller = launch();
        SettingsActivity settings = controller.get();
        CheckBoxPreference notification = (CheckBoxPreference) settings.findPreference("notification");
        // Notification starts checked because no flag has been written.
        assertTrue(notification.isChecked());

        click(settings, "notification");
        // The click does not uncheck the box itself; it opens LockerNotificationActivity instead.
        assertTrue(notification.isChecked());
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockerNotificationActivity.class.getName(), page.getComponent().getClassName());

        LockerNotificationActivity off = Robolectric.buildActivity(LockerNotificationActivity.class, page).setup().get();
        // The negative button on that page's dialog stores 0, finishes the page and broadcasts the
        // stop-foreground action.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(off.isFinishing());
        assertEquals(0L, PreferenceFlags.readLong(app, "notification", 1));
        assertEquals(LockerService.getStopForegroundAction(app), lastBroadcast().getAction());

        // The settings screen shows the box as off only after pause and resume, when it reads the
        // flag again.
        controller.pause().resume();
        assertFalse(notification.isChecked());

        click(settings, "notification");
        // Clicking while off turns the notification back on, broadcasting the start-foreground
        // action and storing 1.
        assertEquals(LockerService.getStartForegroundAction(app), lastBroadcast().getAction());
        assertEquals(1L, PreferenceFlags.readLong(app, "notification", 0));
    }

    private Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns the last broadcast the app sent; throws if none was sent.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void connectRowRatesSharesAndSendsFeedback() {
        SettingsActivity settings = launch().get();
        // The connect row is the screen's last preference; its view is built directly so that its
        // buttons can be clicked.
        Preference connect = settings.getPreferenceScreen().getPreference(settings.getPreferenceScreen().getPreferenceCount() - 1);
        View row = connect.getView(null, settings.getListView());

        row.findViewById(ResourceIds.rate).performClick();
        // Rate opens this package's store page.
        assertEquals("market://details?id=lockscreen.voice", shadowOf(app).getNextStartedActivity().getDataString());

        row.findViewById(ResourceIds.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent carrying the share message in a chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(lockscreen.common.ResourceIds.share_message), send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(ResourceIds.feedback).performClick();
        Intent email = shadowOf(app).getNextStartedActivity();
        // Feedback opens a mailto link to the feedback address.
        assertEquals("mailto:" + app.getString(lockscreen.common.ResourceIds.feedback_email), email.getDataString());

        // A long press on share is handled and shows a toast naming the action.
        assertTrue(row.findViewById(ResourceIds.share).performLongClick());
        assertEquals("share the app", ShadowToast.getTextOfLatestToast());
    }
}
