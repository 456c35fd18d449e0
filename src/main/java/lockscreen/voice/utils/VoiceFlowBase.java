/*
 * Base for the flows a VoicePanel runs; it ties the panel to a callback, and each subclass decides
 * what recognition matches do.
 */
package lockscreen.voice.utils;

import java.util.ArrayList;

abstract class VoiceFlowBase
{
  final VoicePanel panel;
  /**
   * Read by the panel and the activity for the prompt and for confirm clicks.
   */
  VoiceCallback callback;
  
  public VoiceFlowBase(VoicePanel panel, VoiceCallback callback)
  {
    this.panel = panel;
    this.callback = callback;
  }
  
  abstract void onVoiceResults(ArrayList matches);
}
