/*
 * Hosts the numeric passcode screen and picks its flow from the "extra.PASSWORD_STATE" extra: 0
 * sets a new passcode, 1 changes the stored one, and 21 only checks the stored one. A
 * PasscodeController drives the keypad. The listener objects it calls back into save the passcode,
 * set the result and finish this activity, and PasswordConfirmCallback can also remove the voice
 * button. In the change flow a voice button can open VoiceActivity in recovery mode. A successful
 * return from it skips the current-passcode step and starts entry of a new passcode.
 */
package lockscreen.voice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.util.UiUtils;

import lockscreen.common.passcode.ChangePasscodeState;
import lockscreen.common.passcode.PasscodeController;
import lockscreen.voice.R;
import lockscreen.voice.SettingsActivity;

public class PasswordActivity extends Activity implements View.OnClickListener
{
  private PasscodeController passcodeView;
  /**
   * Package-private so PasswordConfirmCallback can check it; null when the button was never added
   * or has already been removed.
   */
  ImageView voiceButton;
  
  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.password);
    
    // This stays the result unless a callback later sets RESULT_OK, so a back press or an unknown
    // state reads as cancelled to the caller.
    setResult(RESULT_CANCELED);
    
    // Missing extra gives -1, which falls through to the finish branch below.
    int passwordState = getIntent().getIntExtra("extra.PASSWORD_STATE", -1);
    
    passcodeView = new PasscodeController(findViewById(R.id.root));
    
    if (passwordState == 0)
    {   
      passcodeView.beginNewPasscode(
        new PasswordConfirmCallback(this),
        "Enter your new password",
        "Re-enter your new password",
        "Wrong password");
    }
    else if (passwordState == 1)
    {
      String actualPassword = SettingsActivity.getPassword(this);
      
      String[] messages = 
      {
        "Enter your current password", "Wrong password",
        "Enter your new password", "Re-enter your new password",
        "Wrong password",
      };
          
      // Sets the controller's state directly rather than through a begin method; the five messages
      // cover checking the current passcode, then entering and re-entering a new one.
      passcodeView.state = new ChangePasscodeState(passcodeView, actualPassword, new PasswordConfirmCallback(this), messages);
    }
    else if (passwordState == 21)
    {
      passcodeView.beginConfirmPasscode(
        SettingsActivity.getPassword(this),
        new PasswordChangeCallback(this),
        "Enter your current password",
        "Wrong password");
    }
    else
    {
      finish();
      
      // finish() does not end onCreate, so this return is what skips the voice-button setup.
      return;
    }
    
    
    if (passwordState == 1
        && SettingsActivity.isVoiceEnabled(this))
    {
      // The button is added to the parent of R.id.root, which must be a RelativeLayout or the cast
      // throws.
      voiceButton = addPasswordButton((RelativeLayout) findViewById(R.id.root).getParent(), R.drawable.voice);
      voiceButton.setOnClickListener(this);
    }
  }
  
  /**
   * Adds a square ImageView, sized by UiUtils.getButtonSize, to the bottom-right corner of
   * mainView and returns it for the caller to wire up. When the switch-icon setting is off the
   * view gets no image but is still added and still receives clicks.
   */
  public static ImageView addPasswordButton(RelativeLayout mainView, int resId)
  {
    Context context = mainView.getContext();
    
    int size = (int) UiUtils.getButtonSize(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    
    ImageView button = new ImageView(context);  
    
    if (SettingsActivity.isSwitchIconEnabled(context))
      button.setImageResource(resId);
    
    mainView.addView(button, params);
    
    return button;
  }
  
  /**
   * Precondition: voiceButton is non-null; both callers check before calling.
   */
  final void removePasswordButton()
  {
    ((ViewGroup)voiceButton.getParent()).removeView(voiceButton);
    voiceButton = null;
  }
  
  @Override public void onClick(View v)
  {
    if (v == voiceButton)
    {
      Intent activity = new Intent(this, VoiceActivity.class);
      activity.putExtra("extra.VOICE_STATE", 22);
      // Request code 60412 matches this launch in onActivityResult; state 22 runs VoiceActivity's
      // recovery flow.
      startActivityForResult(activity, 60412);
    }
  }
  
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    
    // A recognised voice password stands in for the current passcode here, so entry of a new
    // passcode begins at once and the voice button is taken off the screen.
    if (requestCode == 60412 && resultCode == RESULT_OK)
    {      
      passcodeView.beginNewPasscode(
          new PasswordConfirmCallback(this),
          "Enter your new password",
          "Re-enter your new password",
          "Wrong password");
      
      if (voiceButton != null)
        removePasswordButton();
    }
  }
}
