/*
 * Dialog click handler that acts through the settings activity it holds. Only the positive button
 * opens the store page, and the settings activity stays running behind it; any other button,
 * negative or neutral alike, finishes that activity.
 */
package lockscreen.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Speech recognition is missing: the positive button opens the speech search app's store page, the
 * other closes the settings.
 */
final class DownloadSearchListener implements DialogInterface.OnClickListener {

    final SettingsActivity settings;

    DownloadSearchListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int button) {
        // The store page starts from the settings activity's own context.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            this.settings.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
        }
        else {
            this.settings.finish();
        }
    }
}
