/*
 * Checks a spoken phrase against the stored voice passwords, which are loaded once when the flow
 * is built. The list and button bar stay hidden while it runs.
 */
package lockscreen.voice.utils;

import java.util.ArrayList;

import lockscreen.voice.R;
import lockscreen.voice.SettingsActivity;

class VoiceVerifyFlow extends VoiceFlowBase
{
  private final String[] savedPasswords;
  
  public VoiceVerifyFlow(VoicePanel panel, VoiceCallback callback)
  {
    super(panel, callback);
    
    savedPasswords = SettingsActivity.getVoicePasswords(panel.activity);
    
    panel.setControlsVisible(false);
    panel.speakButton.setText("Verify your identity");
    panel.speakButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.identity, 0, 0);
  }
  
  @Override
  final void onVoiceResults(ArrayList matches)
  {
    if (VoicePanel.matchesAnyPassword(matches, savedPasswords))
    {
      // onVerified runs before onAccepted, so in the change flow the panel is already in add mode
      // when the callback removes the passcode button.
      onVerified();
      
      callback.onAccepted();
    }
    else
    {
      // No new recognition is started here; the user presses speak to try again.
      callback.onWrongPassword();
    }
  }
  
  protected void onVerified()
  {
    // implemented in subclasses which need it
  }
}
