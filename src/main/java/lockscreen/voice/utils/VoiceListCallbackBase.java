/*
 * Base for callbacks that end with a password list: on confirm the list is saved and the activity
 * finishes with its state.
 */
package lockscreen.voice.utils;

import java.util.List;

import lockscreen.voice.SettingsActivity;

abstract class VoiceListCallbackBase extends VoiceCallbackBase
{
  VoiceListCallbackBase(VoiceActivity activity)
  {
    super(activity);
  }
  
  @Override
  public final void onVoiceResults(List passwords)
  {
    SettingsActivity.saveVoicePasswords(voiceActivity, passwords);
    
    voiceActivity.finishWithState();
  }
}
