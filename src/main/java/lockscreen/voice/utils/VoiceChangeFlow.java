/*
 * Verify flow that, once a spoken password matches, swaps the panel into add mode with the stored
 * passwords and keeps the same callback.
 */
package lockscreen.voice.utils;

import lockscreen.voice.SettingsActivity;

final class VoiceChangeFlow extends VoiceVerifyFlow
{
  public VoiceChangeFlow(VoicePanel panel, VoiceCallback callback)
  {
    super(panel, callback);
  }

  @Override
  protected final void onVerified()
  { 
    // switch from verify mode to add mode
    
    panel.showAddMode(callback, SettingsActivity.getVoicePasswords(panel.activity));
  }
}
