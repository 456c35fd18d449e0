/*
 * Shared base for the passcode listeners: it keeps the owning PasswordActivity and plays the key
 * sound on each key press when the sound setting is on.
 */
package lockscreen.voice.utils;

import lockscreen.common.passcode.PasscodeController;
import lockscreen.common.passcode.PasscodeListener;
import lockscreen.voice.SettingsActivity;

abstract class PasswordCallbackBase implements PasscodeListener
{
  final PasswordActivity activity;
  
  PasswordCallbackBase(PasswordActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onKeyPressed()
  {
    if (SettingsActivity.isSoundEnabled(activity))
      PasscodeController.playKeySound(activity);
  }
}
