/*
 * Shows a dialog, opened from the tap on LockerService's ongoing notification, asking whether to
 * turn that notification off. Choosing Turn off stores the choice in the "ui" SharedPreferences
 * file and through PreferenceFlags. It then broadcasts the stop-foreground action so the running
 * LockerService removes the notification. Any button or dismissal finishes the activity.
 */
package lockscreen.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import lockscreen.common.utils.PreferenceFlags;

public class LockerNotificationActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("Turn off notification bar icon");
        dialog.setMessage("The icon makes the app work properly and stable, we highly recommend you keep it on.");
        dialog.setPositiveButton("Keep on", this);
        dialog.setNegativeButton("Turn off", this);

        // The dismiss listener is set on the dialog that show returns, so closing the dialog by
        // any means, not only a button, also finishes the activity.
        dialog.show().setOnDismissListener(this);
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            SharedPreferences.Editor editor = getSharedPreferences("ui", MODE_PRIVATE).edit();
            editor.putBoolean("notification", false);
            editor.commit();

            PreferenceFlags.setNotificationEnabled(this, false);
            sendBroadcast(new Intent(LockerService.getStopForegroundAction(this)));
        }

        finish();
        // Passing 0, 0 suppresses the enter and exit animations.
        overridePendingTransition(0, 0);
    }

    public void onDismiss(DialogInterface dialog)
    {
        finish();
        overridePendingTransition(0, 0);
    }
}
