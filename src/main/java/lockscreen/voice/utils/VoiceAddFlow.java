/*
 * Edits the voice password list: the panel's list gets an adapter seeded with the given passwords,
 * and each recognition result may append one new entry.
 */
package lockscreen.voice.utils;

import java.util.ArrayList;

import lockscreen.voice.R;

final class VoiceAddFlow extends VoiceFlowBase
{
  public VoiceAddFlow(VoicePanel panel, VoiceCallback callback, String[] addPasswords)
  {
    super(panel, callback);
    
    panel.list.setAdapter(new VoicePasswordAdapter(panel, addPasswords));
    
    // The list and its button bar show only when there is at least one entry.
    panel.setControlsVisible(panel.list.getAdapter().getCount() > 0);
    
    panel.speakButton.setText("Add voice password");
    panel.speakButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add, 0, 0);
  }
  
  @Override
  public final void onVoiceResults(ArrayList matches)
  {
    VoicePasswordAdapter adapter = panel.getPasswordAdapter();
    
    if (matches != null)
    {
      int beforeCount = adapter.getCount();
      
      // Only the top match is taken, although the recognizer is asked for up to three.
      for (int i = 0; i < Math.min(1, matches.size()); i++)
      {
        String current = (String)matches.get(i);
        
        // Exact duplicates are skipped. With the list [a], a match of "a" leaves the count at 1
        // and nothing is redrawn, while "b" makes it 2, which triggers the redraw and scroll
        // below.
        if (adapter.passwords.indexOf(current) == -1)
          adapter.passwords.add(current);
      }
      
      int afterCount = adapter.getCount();
      
      if (beforeCount != afterCount)
      {        
        adapter.notifyDataSetChanged();
        adapter.panel.list.smoothScrollToPosition(afterCount);
      }
    }
    
    // Also runs when matches is null, so the controls follow the current count after every
    // attempt.
    panel.setControlsVisible(panel.list.getAdapter().getCount() > 0);
  }
}
