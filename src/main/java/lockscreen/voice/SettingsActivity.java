/*
 * Settings screen backed by the "ui" shared preferences file. Its static accessors let other
 * classes read and write the same keys: the voice flag, the semicolon-joined voice passwords, the
 * recovery password, and the sound and switch-icon flags. onCreate requires task root and speech
 * recognition, migrates the old preferences file, loads the screen and may chain setup dialogs.
 * Clicks launch VoiceActivity or PasswordActivity under request codes 604111 and 604112.
 * onActivityResult matches those codes to sync checkboxes, the password title and the switch-icon
 * preference.
 */
package lockscreen.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.SpeechRecognizer;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import lockscreen.common.LockerNotificationActivity;
import lockscreen.common.LockerService;
import lockscreen.common.background.BackgroundActivity;
import lockscreen.common.free.BannerUtils;
import lockscreen.common.utils.PreferenceFlags;
import lockscreen.common.utils.UiPreferences;
import lockscreen.voice.utils.PasswordActivity;
import lockscreen.voice.utils.VoiceActivity;

public class SettingsActivity extends BannerUtils.BannerPreferenceActivity implements
        Preference.OnPreferenceClickListener{

    /**
     * Runs this activity and checks whether can show speech recognition.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only run as the root of the task
        if (!this.isTaskRoot()) {
            // Any instance that is not the root of its task finishes at once, and none of the
            // setup below runs.
            this.finish();
            return;
        }

        // Check if speech recognition is supported
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {

            // Show dialog to download search app from market
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Without recognition, the rest of setup is skipped. The dialog cannot be cancelled,
            // so the user must pick one of the two buttons, both handled by
            // DownloadSearchListener.
            builder.setTitle("Speech recognition is not available");
            builder.setMessage("Please download Google Search app first to use Voice Lock Screen.");
            final DownloadSearchListener listener = new DownloadSearchListener(this);
            builder.setPositiveButton("Download Google Search", listener);
            builder.setNegativeButton("Close", listener);
            builder.setCancelable(false);
            builder.show();

        } else {

            // Rename the old preferences file
            final File prefFolder = new File(this.getApplicationInfo().dataDir, "shared_prefs");
            // Preferences once lived in a file named after this class. Renaming it to ui.xml
            // before the preference manager is pointed at "ui" keeps the existing values. This
            // runs on every start but only acts while the old file exists.
            if (prefFolder.exists()) {
                File oldPrefFile= new File(prefFolder, SettingsActivity.class.getName() + ".xml");
                if (oldPrefFile.exists()) {
                    oldPrefFile.renameTo(new File(prefFolder, "ui.xml"));
                }
            }

            // Setup crashlytics
            Fabric.with(this, new Crashlytics());

            // Setup layout
            getPreferenceManager().setSharedPreferencesName("ui");
            // This must follow setSharedPreferencesName, so the preference screen reads and writes
            // the "ui" file rather than the default one.
            addPreferencesFromResource(R.xml.settings);
            setContentView(BannerUtils.createBannerLayout(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
            adView = BannerUtils.loadBannerAd(this);

            // Setup preference click listeners
            final CheckBoxPreference enableLocker = (CheckBoxPreference)this.findPreference("enable_locker");
            // The service is synced to the saved checkbox on every creation. This call passes
            // false, whereas a user click passes true.
            if (enableLocker.isChecked()) {
                LockerService.start(this, false);
            }
            else {
                LockerService.stop(this, false);
            }
            enableLocker.setOnPreferenceClickListener(this);
            this.findPreference("lock").setOnPreferenceClickListener(this);
            this.findPreference("enable_voice").setOnPreferenceClickListener(this);
            this.findPreference("change_voice").setOnPreferenceClickListener(this);
            this.findPreference("password").setOnPreferenceClickListener(this);
            this.findPreference("change_background").setOnPreferenceClickListener(this);
            this.findPreference("notification").setOnPreferenceClickListener(this);

            // Both depend on the stored password and voice flag, so they run here and again
            // whenever a voice or password activity returns.
            this.updatePasswordTitle();
            this.updateSwitchIconState();

            // Show voice lock setup dialog
            final SharedPreferences uiPreferences = this.getSharedPreferences("ui", Context.MODE_PRIVATE);
            // This prompt keeps appearing on each launch until saveVoicePasswords sets the flag,
            // so cancelling it only postpones it.
            if (!uiPreferences.getBoolean("voice_passwords_created_ever", false)) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Add your first voice password");
                builder.setMessage("Please create your first voice password to enable voice lock.");
                final VoiceSetupDialogListener listener = new VoiceSetupDialogListener(this);
                builder.setPositiveButton(android.R.string.ok, listener);
                builder.setNegativeButton(android.R.string.cancel, listener);
                builder.show();
            }

            // Show recovery password creation dialog
            this.showRecoveryPasswordPrompt();
        }
    }

    private void showRecoveryPasswordPrompt() {
        // The prompt needs voice enabled and is suppressed once savePassword has ever run, because
        // nothing here clears password_created_ever.
        if (SettingsActivity.isVoiceEnabled(this)) {

            // Check if password was created already
            final SharedPreferences uiPreferences = this.getSharedPreferences("ui", Context.MODE_PRIVATE);
            if (!uiPreferences.getBoolean("password_created_ever", false)) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Add recovery password");
                builder.setMessage("Add a recovery password to unlock your phone if you cannot use the voice passwords.");
                final PasswordSetupDialogListener listener = new PasswordSetupDialogListener(this);
                builder.setPositiveButton(android.R.string.ok, listener);
                builder.setNegativeButton(android.R.string.cancel, listener);
                builder.show();
            }
        }
    }

    /**
     * Updates the preferences after the voice or password activity returns.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result changes nothing. Since a click on enable_voice was already reverted,
        // the checkbox keeps its earlier value.
        if (resultCode == RESULT_OK) {
            if (requestCode == 604111) {

                // Update voice preferences state
                final int voiceState = data.getIntExtra("extra.VOICE_STATE", -1);
                if (voiceState == 0) {
                    ((CheckBoxPreference)this.findPreference("enable_voice")).setChecked(true);
                }
                else if (voiceState == 21) {
                    ((CheckBoxPreference)this.findPreference("enable_voice")).setChecked(false);
                }

                // Show recovery password dialog
                if (voiceState == 0 || voiceState == 1) {
                    this.showRecoveryPasswordPrompt();
                }

                // Update switch icon state
                if (voiceState == 0 || voiceState == 21) {
                    this.updateSwitchIconState();
                }
            }
            else if (requestCode == 604112) {

                // Update password title
                this.updatePasswordTitle();

                // Update switch icon state
                this.updateSwitchIconState();
            }
        }
    }

    private void updatePasswordTitle() {

        // Change title according to whether the password is set
        final boolean passwordSet = SettingsActivity.getPassword(this) != null;
        // The title is read fresh from preferences on each call, so it always matches the stored
        // password.
        final String title = passwordSet ? "Change recovery password" : "Add recovery password";
        this.findPreference("password").setTitle(title);
    }

    private void updateSwitchIconState() {

        // Switch icon is only enabled when voice and password are set
        final Preference switchIcon = this.findPreference("switch_icon");
        final boolean voiceEnabled = SettingsActivity.isVoiceEnabled(this);
        final String password = SettingsActivity.getPassword(this);
        // For example, voice on with no recovery password leaves the preference disabled. Both
        // must be set to enable it.
        switchIcon.setEnabled(voiceEnabled && password != null);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

        final String preferenceKey = preference.getKey();

        if ("enable_locker".equals(preferenceKey)) {

            // Update lock service
            final boolean checked = ((CheckBoxPreference)preference).isChecked();
            if (checked) {
                LockerService.start(this, true);
            }
            else {
                LockerService.stop(this, true);
            }
        }
        else if ("lock".equals(preferenceKey)) {

            // Activate lock screen
            LockerService.requestLockNow(this);
        }
        else if ("enable_voice".equals(preferenceKey)) {

            final CheckBoxPreference enableVoice = (CheckBoxPreference)preference;

            // Undo the automatic toggle; the state is set when the voice activity returns
            enableVoice.setChecked(!enableVoice.isChecked());

            // Create or disable voice passwords
            final Intent intent = new Intent(this, VoiceActivity.class);
            // Traced: if voice was on, the activity gets 21, and a successful return unchecks the
            // box; if it was off, it gets 0, and a successful return checks it.
            intent.putExtra("extra.VOICE_STATE", enableVoice.isChecked() ? 21 : 0);
            this.startActivityForResult(intent, 604111);
        }
        else if ("change_voice".equals(preferenceKey)) {

            // Change voice passwords
            final Intent intent = new Intent(this, VoiceActivity.class);
            // State 1 asks for new passwords. Its successful result only re-offers the recovery
            // prompt and leaves the checkbox alone.
            intent.putExtra("extra.VOICE_STATE", 1);
            this.startActivityForResult(intent, 604111);
        }
        else if ("password".equals(preferenceKey)) {

            // Start password creation
            Intent intent = new Intent(this, PasswordActivity.class);
            final boolean changePassword = SettingsActivity.getPassword(this) != null;
            // Mode 1 is sent when a password already exists, otherwise mode 0, matching the title
            // chosen by updatePasswordTitle.
            final int currentMode = changePassword ? 1 : 0;
            intent.putExtra("extra.PASSWORD_STATE", currentMode);
            this.startActivityForResult(intent, 604112);
        }

        else if ("change_background".equals(preferenceKey)) {
            // Open background settings
            this.startActivity(new Intent(this, BackgroundActivity.class));
        }
        
        else if ("notification".equals(preferenceKey)) {
            CheckBoxPreference notificationPref = (CheckBoxPreference)preference;
            
            if (notificationPref.isChecked()) {
                // Checking the box broadcasts the start-foreground action and records the flag.
                // The stored value is read back in onResume.
                this.sendBroadcast(new Intent(LockerService.getStartForegroundAction(this)));
                PreferenceFlags.setNotificationEnabled(this, true);
            }
            else {
                // Keep the preference checked; it is changed from the notification settings page
                notificationPref.setChecked(true);
                
                // Open notification settings page
                this.startActivity(new Intent(this, LockerNotificationActivity.class));
            }
        }

        // Every click is reported as handled, including keys that match no branch.
        return true;
    }

    /**
     * Makes sure to reflect preference changes done in {@link LockerNotificationActivity} correctly.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // Re-read on every resume, so changes made in LockerNotificationActivity override the
        // forced re-check done on click. The null check covers an activity whose onCreate returned
        // early without loading any preferences.
        Preference notificationPref = this.findPreference("notification");

        if (notificationPref != null) {
            ((CheckBoxPreference)notificationPref).setChecked(UiPreferences.getUiBoolean(this, "notification", false));
        }
    }

    public static boolean isVoiceEnabled(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        // An absent key reads as false, so voice starts disabled.
        return uiPreferences.getBoolean("enable_voice", false);
    }

    public static void saveVoicePasswords(final Context context,
            final List<String> passwords) {

        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = uiPreferences.edit();
        // Saving any list, even an empty one, turns voice on.
        editor.putBoolean("enable_voice", true);

        // Join passwords to a single string
        final StringBuilder builder = new StringBuilder();
        final Iterator<String> iterator = passwords.iterator();
        if (iterator.hasNext()) {
            // Joins with ';' and no trailing separator. For example, ["open", "hello there"]
            // becomes "open;hello there".
            builder.append(iterator.next().toString());
        }
        while (iterator.hasNext()) {
            builder.append(';');
            builder.append(iterator.next().toString());
        }
        editor.putString("voice_passwords", builder.toString());
        // This flag is never cleared here, so the first-run voice prompt stays off even after
        // disableVoice.
        editor.putBoolean("voice_passwords_created_ever", true);

        // commit writes synchronously, so a read right after this sees the new values.
        editor.commit();
    }

    public static String[] getVoicePasswords(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        final String passwords = uiPreferences.getString("voice_passwords", null);
        // The split reverses the join above. The result is null when passwords were never saved or
        // were removed by disableVoice.
        return passwords != null ? passwords.split(";") : null;
    }

    public static void disableVoice(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = uiPreferences.edit();
        editor.putBoolean("enable_voice", false);
        // Only the passwords and the flag are dropped. The recovery password and the ever-created
        // flags remain.
        editor.remove("voice_passwords");
        editor.commit();
    }

    public static String getPassword(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        // null means no recovery password; updatePasswordTitle, updateSwitchIconState and
        // LockerPasscodeListener all rely on this.
        return uiPreferences.getString("password", null);
    }

    public static void savePassword(final Context context,
            final String password) {

        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = uiPreferences.edit();
        editor.putString("password", password);
        // Marks the recovery prompt as done for good, since nothing here resets this flag.
        editor.putBoolean("password_created_ever", true);
        editor.commit();
    }

    public static boolean isSwitchIconEnabled(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        // Defaults to true when the preference was never stored.
        return uiPreferences.getBoolean("switch_icon", true);
    }

    public static boolean isSoundEnabled(final Context context) {
        SharedPreferences uiPreferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE);
        // Defaults to true and is read on every key press by LockerPasscodeListener.
        return uiPreferences.getBoolean("enable_sound", true);
    }
}
