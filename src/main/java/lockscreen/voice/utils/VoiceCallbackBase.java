package lockscreen.voice.utils;

import com.common.Toasts;

import java.util.List;

abstract class VoiceCallbackBase implements VoiceCallback
{
  final VoiceActivity voiceActivity;
  
  VoiceCallbackBase(VoiceActivity activity)
  {
    voiceActivity = activity;    
  }
  
  /**
   * Verify flows call this after a match. Flows that only collect passwords leave it empty.
   */
  @Override
  public void onAccepted()
  {
    // implemented in subclasses which need it
  }

  /**
   * Only reports the mismatch. The activity stays open so the user can speak again.
   */
  @Override
  public final void onWrongPassword()
  {
    Toasts.show("Wrong voice password", voiceActivity);
  }

  @Override
  public void onVoiceResults(List matches)
  {
    // implemented in subclasses which need it
  }
}
