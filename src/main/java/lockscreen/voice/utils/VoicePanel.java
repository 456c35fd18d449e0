/*
 * Binds the voice layout's speak, list, cancel and confirm views and holds the active flow, which
 * the show methods and VoiceActivity replace. Clicks drive the flow: speak restarts recognition,
 * and confirm hands the adapter's list to the flow's callback. The optional passcode button opens
 * PasswordActivity with request code 60413. matchesAnyPassword is the comparison the verify flow
 * uses.
 */
package lockscreen.voice.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import lockscreen.voice.R;

public final class VoicePanel implements View.OnClickListener
{
  VoiceActivity activity;
  VoiceFlowBase flow;
  
  Button speakButton;
  
  ListView list;
  private View buttonBar;
  ImageView passwordButton;
  
  public VoicePanel(VoiceActivity activity)
  {
    this.activity = activity; 
    
    speakButton = (Button) activity.findViewById(R.id.speak);
    speakButton.setOnClickListener(this);
    
    list = (ListView) activity.findViewById(R.id.list);
    
    activity.findViewById(R.id.cancel).setOnClickListener(this);
    
    View confirmButton = activity.findViewById(R.id.confirm);
    confirmButton.setOnClickListener(this);
    
    // The confirm button's parent is treated as the button bar, which is hidden together with the
    // list.
    buttonBar = (View) confirmButton.getParent();
  }
  
  public final void showAddMode(VoiceCallback callback, String[] addPasswords)
  {
    flow = new VoiceAddFlow(this, callback, addPasswords);
  }
  
  public final void showVerifyMode(VoiceCallback callback)
  {
    flow = new VoiceVerifyFlow(this, callback);
  }
  
  void setControlsVisible(boolean visible)
  {
    int visibilityValue = visible ? View.VISIBLE : View.GONE;
    
    list.setVisibility(visibilityValue);
    
    buttonBar.setVisibility(visibilityValue);
  }
  
  /**
   * Compares only the first two matches with each saved password by exact, case-sensitive
   * equality. For matches ["open door", "open the door"] and saved ["open the door"], the second
   * candidate returns true; a third candidate is never checked. savedPasswords must be non-null
   * whenever matches is non-empty.
   */
  public static boolean matchesAnyPassword(ArrayList matches, String[] savedPasswords)
  {
    boolean result = false;
    
    if (matches != null)
    {
      if (!matches.isEmpty())
      {
        for (int i = 0; i < Math.min(2, matches.size()); i++)
        {
          String current = (String)matches.get(i);
          
          for (String password : savedPasswords)
          {
            if (current.equals(password))
            {
              return true;
            }
          }
        }    
      }
    }
    
    return result;
  }
  
  @Override
  public final void onClick(View v)
  {
    int id = v.getId();
    
    if (id == R.id.speak)
    {
      activity.startSpeechRecognition();
    }
    else if (id == R.id.cancel)
    {
      activity.finish();
    }
    else if (id == R.id.confirm)
    {
      // Relies on add mode having set a VoicePasswordAdapter on the list; verify mode hides the
      // bar that holds this button.
      flow.callback.onVoiceResults(getPasswordAdapter().passwords);
    }
    else if (v == passwordButton)
    {
      Intent passwordIntent = new Intent(activity, PasswordActivity.class);
      passwordIntent.putExtra("extra.PASSWORD_STATE", 21);
      
      // State 21 makes PasswordActivity only check the stored passcode;
      // VoiceActivity.onActivityResult handles the result.
      activity.startActivityForResult(passwordIntent, 60413);
    }
  }
  
  final VoicePasswordAdapter getPasswordAdapter()
  {
    return (VoicePasswordAdapter) list.getAdapter();
  }
  
  public final void removePasswordButton()
  {
    // Clearing the field below makes a second call do nothing.
    if (passwordButton != null)
    {
      ((ViewGroup)passwordButton.getParent()).removeView(passwordButton);
      passwordButton = null;
    }
  }
}
