/*
 * Callback for recovery: a matched voice password sets RESULT_OK and closes, which
 * PasswordActivity takes as leave to set a new passcode.
 */
package lockscreen.voice.utils;

import android.app.Activity;

final class VoiceRecoveryCallback extends VoiceCallbackBase
{
  VoiceRecoveryCallback(VoiceActivity activity)
  {
    super(activity);
  }

  @Override
  public final String getPrompt()
  {
    return "Speak one of your voice passwords to change recovery password";
  }

  @Override
  public final void onAccepted()
  {
    voiceActivity.setResult(Activity.RESULT_OK);
    voiceActivity.finish();
  }
}
