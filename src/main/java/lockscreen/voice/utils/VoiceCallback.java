/*
 * Contract between the voice flows and the activity: the recognizer prompt, plus hooks for an
 * accepted, rejected or confirmed result.
 */
package lockscreen.voice.utils;

import java.util.List;

public interface VoiceCallback {
  void onAccepted();
  void onVoiceResults(List voicePasswordList);
  void onWrongPassword();
  String getPrompt();
}
