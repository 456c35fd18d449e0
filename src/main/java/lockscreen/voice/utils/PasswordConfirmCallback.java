package lockscreen.voice.utils;

import android.app.Activity;

import lockscreen.common.passcode.PasscodeMode;
import lockscreen.voice.SettingsActivity;

final class PasswordConfirmCallback extends PasswordCallbackBase
{
  final PasswordActivity passwordActivity;
  
  PasswordConfirmCallback(PasswordActivity activity)
  {
    super(activity);
    
    passwordActivity = activity;
  }
  
  @Override
  public final void onPasscodeEntered(String confirmedPassword, PasscodeMode mode)
  {
    // CONFIRM saves the entered password and reports success. Other modes leave the result as
    // cancel.
    if (mode == PasscodeMode.CONFIRM)
    {
      SettingsActivity.savePassword(passwordActivity, confirmedPassword);
      
      passwordActivity.setResult(Activity.RESULT_OK);
      passwordActivity.finish();
    }
    else if (mode == PasscodeMode.CHANGE)
    {
      // CHANGE keeps the activity open. The check is needed because the voice button may never
      // have been added.
      if (passwordActivity.voiceButton != null)
        passwordActivity.removePasswordButton();
    }
  }
}
