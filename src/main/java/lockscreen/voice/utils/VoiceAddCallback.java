/*
 * Callback for the add flow; its prompt asks for a new phrase, and confirming saves the edited
 * list through VoiceListCallbackBase.
 */
package lockscreen.voice.utils;

final class VoiceAddCallback extends VoiceListCallbackBase
{
  VoiceAddCallback(VoiceActivity activity)
  {
    super(activity);
  }

  @Override
  public final String getPrompt()
  {
    return "Speak to add voice password"; 
  }
}
