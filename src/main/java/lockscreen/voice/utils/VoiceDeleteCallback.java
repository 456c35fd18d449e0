/*
 * Callback for deleting all voice passwords: a matched spoken password disables voice and returns
 * RESULT_OK with the state to the caller.
 */
package lockscreen.voice.utils;

import lockscreen.voice.SettingsActivity;

final class VoiceDeleteCallback extends VoiceCallbackBase
{
  VoiceDeleteCallback(VoiceActivity activity)
  {
    super(activity);
  }

  @Override
  public final String getPrompt()
  {
    return "Speak one of your voice passwords to delete all";
  }

  @Override
  public final void onAccepted()
  {
    SettingsActivity.disableVoice(voiceActivity);
    
    voiceActivity.finishWithState();
  }
}
