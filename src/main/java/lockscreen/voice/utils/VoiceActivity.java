/*
 * Runs the voice-password screen: the "extra.VOICE_STATE" extra picks adding (0), changing (1),
 * deleting all (21) or recovery (22). A VoicePanel holds the matching flow and callback. Each
 * recognition run goes to the system speech recognizer, and its matches come back through
 * onActivityResult to panel.flow. For change and delete, a passcode button can open
 * PasswordActivity in check mode instead, and a passed check skips the voice step. finishWithState
 * lets callbacks return the state that ran to the caller.
 */
package lockscreen.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lockscreen.common.free.BannerUtils;
import lockscreen.voice.R;
import lockscreen.voice.SettingsActivity;

public class VoiceActivity extends BannerUtils.BannerActivity
{
  private int voiceState;
  
  VoicePanel panel;
  
  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.voice);
    
    // Remains the result unless a callback sets RESULT_OK, so leaving early reads as cancelled.
    setResult(RESULT_CANCELED);
    
    // voice state selects which flow the activity runs
    
    voiceState = getIntent().getIntExtra("extra.VOICE_STATE", -1);
    
    panel = new VoicePanel(this);
    
    if (voiceState == 0)
    {
      panel.showAddMode(new VoiceAddCallback(this), null);
    }
    else if (voiceState == 1)
    {
      VoiceCallback callback = new VoiceChangeCallback(this);
      
      // Assigned directly rather than through a show method: the change flow first verifies a
      // spoken password, then switches the panel to add mode itself.
      panel.flow = new VoiceChangeFlow(panel, callback);
    }
    else if (voiceState == 21)
    {
      panel.showVerifyMode(new VoiceDeleteCallback(this));
    }
    else if (voiceState == 22)
    {
      panel.showVerifyMode(new VoiceRecoveryCallback(this));
    }
    else
    {
      finish();
      
      // finish() does not end onCreate, so this return skips recognition and the banner ad.
      return;
    }
    
    // The passcode fallback is offered only when a passcode is stored.
    if ((voiceState == 1 || voiceState == 21)
        && SettingsActivity.getPassword(this)!= null)
    {
      if (panel.passwordButton == null)
      {
        panel.passwordButton = PasswordActivity.addPasswordButton((RelativeLayout) panel.activity.findViewById(R.id.root), R.drawable.password);
        panel.passwordButton.setOnClickListener(panel);
      }
    }
    
    // Recognition starts at once with the prompt of the callback set up above, so panel.flow must
    // be assigned before this call.
    startSpeechRecognition();
    
    adView = BannerUtils.loadBannerAd(this);
  }
  
  /**
   * Returns RESULT_OK with the state that ran, so the caller can tell which flow completed.
   */
  final void finishWithState()
  {
    Intent intent = new Intent();
    intent.putExtra("extra.VOICE_STATE", voiceState);
    
    setResult(RESULT_OK, intent);
    
    finish();
  }
  
  public final void startSpeechRecognition()
  {
    Intent intent = createRecognizerIntent(panel.flow.callback.getPrompt(), this);
    startActivityForResult(intent, 50901);
  }
  
  /**
   * Builds a free-form ACTION_RECOGNIZE_SPEECH intent asking for up to three matches; the prompt
   * extra is left out when prompt is null. The add flow reads only the first match and the verify
   * flow the first two.
   */
  public static Intent createRecognizerIntent(String prompt, Context context)
  {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    
    if (prompt != null)
      intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
    
    intent.putExtra(
        RecognizerIntent.EXTRA_MAX_RESULTS, 
        3);
    
    intent.putExtra(
        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    
    intent.putExtra(
        "calling_package",
        context.getPackageName());
    
    return intent;
  }
  
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Cancelled or failed results are ignored, leaving the screen as it was.
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 50901)
      {
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        
        // matches may be null; both flows treat that as no usable input.
        panel.flow.onVoiceResults(matches);
      }
      else if (requestCode == 60413)
      {
        // verified
        
        if (voiceState == 1)
        {
          // A passed passcode check replaces the voice check in change mode: an add flow is shown
          // with the stored passwords, and the passcode button is removed.
          panel.showAddMode(
            new VoiceAddCallback(this),
            SettingsActivity.getVoicePasswords(this));
          
          panel.removePasswordButton();
        }
        else if (voiceState == 21)
        {
          // In delete mode a passed passcode check has the same effect as a matched voice password
          // in VoiceDeleteCallback.
          SettingsActivity.disableVoice(this);
          
          finishWithState();
        }
      }
    }
  }
}
