/*
 * Listener for the new-passcode and change flows, branching on the mode the controller reports.
 */
package lockscreen.voice.utils;

import android.app.Activity;

import lockscreen.common.passcode.PasscodeMode;
import lockscreen.voice.SettingsActivity;

final class PasswordConfirmCallback extends PasswordCallbackBase
{
  PasswordConfirmCallback(PasswordActivity activity)
  {
    super(activity);
  }
  
  @Override
  public final void onPasscodeEntered(String confirmedPassword, PasscodeMode mode)
  {
    // Only in CONFIRM mode is the passcode saved and the activity closed with RESULT_OK.
    if (mode == PasscodeMode.CONFIRM)
    {
      SettingsActivity.savePassword(activity, confirmedPassword);
      
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
    else if (mode == PasscodeMode.CHANGE)
    {
      // In CHANGE mode nothing is saved or finished here; the voice recovery button is removed if
      // it is still shown.
      if (activity.voiceButton != null)
        activity.removePasswordButton();
    }
  }
}
