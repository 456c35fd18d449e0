/*
 * Boots the app as a launcher does and prints what appears. It registers a speech recognizer and
 * resolves the manifest's launch intent to an activity class. It then builds that activity through
 * its full start-up, walks any preference screen depth-first, and lists each AlertDialog still
 * showing.
 */
package lockscreen.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.speech.RecognitionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts the app as Android does: the launcher activity of the manifest, on a device that has a
 * speech recognition service, then prints what the screen shows. Run by the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Registers a speech recognition service, as a phone has one. */
    public static void addSpeechRecognizer() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Any component name serves; the intent filter for RecognitionService.SERVICE_INTERFACE
        // added next is what makes it a recognizer, and IfNotPresent keeps a repeat call from
        // adding it twice.
        ComponentName service = new ComponentName("speech.recognizer", "speech.recognizer.Service");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @Test
    public void start() throws Exception {
        addSpeechRecognizer();
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; without one this is null and getComponent
        // below throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so dialogs shown on launch
        // are already up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("== " + activity.getTitle() + " (" + launcher.getName() + ")");
        if (activity instanceof PreferenceActivity) {
            print(((PreferenceActivity) activity).getPreferenceScreen(), "");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include dismissed ones, so isShowing filters them out.
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                System.out.println("[dialog] " + shadowOf((AlertDialog) dialog).getTitle()
                        + ": " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
    }

    private static void print(Preference preference, String indent) {
        // Returns on null, so an empty screen prints nothing.
        if (preference == null) {
            return;
        }
        // An entry without a title prints no line of its own, but a group's children are still
        // printed two spaces deeper.
        if (preference.getTitle() != null) {
            System.out.println(indent + preference.getTitle()
                    + (preference.getSummary() != null ? " - " + preference.getSummary() : ""));
        }
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                print(group.getPreference(i), indent + "  ");
            }
        }
    }
}
