/*
 * Callback for the change flow: it saves the confirmed list like the add callback, and on a
 * matched voice password it removes the passcode button.
 */
package lockscreen.voice.utils;

final class VoiceChangeCallback extends VoiceListCallbackBase
{
  VoiceChangeCallback(VoiceActivity activity)
  {
    super(activity);
  }

  @Override
  public final String getPrompt()
  {
    return "Speak one of your voice passwords to change them";
  }

  @Override
  public final void onAccepted()
  {
    voiceActivity.panel.removePasswordButton();
  }
}
