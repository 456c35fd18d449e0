/*
 * Backs the voice password list with a mutable copy of the given array and lets each row delete
 * its own entry. The panel and VoiceAddFlow read and append to passwords directly.
 */
package lockscreen.voice.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lockscreen.voice.R;

final class VoicePasswordAdapter extends BaseAdapter implements View.OnClickListener
{
  final VoicePanel panel;
  /**
   * Untyped list of strings; it is handed as-is to the callback on confirm.
   */
  List passwords = new ArrayList();
  
  public VoicePasswordAdapter(VoicePanel panel, String[] passwords)
  {
    this.panel = panel;
    
    // A null array gives an empty list.
    if (passwords != null)
    {
      for (String password : passwords)
      {
        this.passwords.add(password);
      }
    }
  }
  
  @Override
  public final int getCount()
  {
    return passwords.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    
    if (convertView == null)
    {
      view = View.inflate(panel.activity, R.layout.password_list_item, null);
    }
    else
    {
      view = convertView;
    }
    
    TextView password = (TextView) view.findViewById(R.id.password);
    password.setText((CharSequence) passwords.get(position));
    
    View delete = view.findViewById(R.id.delete);
    delete.setOnClickListener(this);
    // The tag is rebound on every call, so recycled rows always carry their current position.
    delete.setTag(position);
    
    return view;
  }

  @Override
  public final void onClick(View v)
  {
    if (v.getId() == R.id.delete)
    {
      // Unboxed to int so remove deletes by position, not by value. For [a, b, c], tapping the row
      // tagged 1 removes b, and the redraw retags c as 1.
      int index = (Integer)v.getTag();
      passwords.remove(index);
      
      notifyDataSetChanged();
      
      // Emptying the list hides it and the button bar.
      panel.setControlsVisible(panel.list.getAdapter().getCount() > 0);    
    }
  }


}
