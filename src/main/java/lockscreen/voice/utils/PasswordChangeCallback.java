/*
 * Listener for the check-only flow: once the controller reports an entered passcode, in any mode,
 * it sets RESULT_OK and closes the activity.
 */
package lockscreen.voice.utils;

import android.app.Activity;

import lockscreen.common.passcode.PasscodeMode;

final class PasswordChangeCallback extends PasswordCallbackBase
{
  PasswordChangeCallback(PasswordActivity activity)
  {
    super(activity);
  }
  
  @Override
  public final void onPasscodeEntered(String confirmedPassword, PasscodeMode mode)
  {
    activity.setResult(Activity.RESULT_OK);
    
    activity.finish();
  }
}
