/*
 * A settings row that inflates its own layout and wires three buttons inside it: rate, share and
 * feedback. A tap on a button runs the matching app action, and a long press shows a short toast
 * naming it. onBindView attaches this one object as both the click and the long-click listener on
 * each button. The shared handlers then tell the buttons apart by view id.
 */
package lockscreen.common.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.common.Toasts;
import com.utils.AppActions;

import lockscreen.common.IdRes;
import lockscreen.common.LayoutRes;
import lockscreen.common.ResourceIds;

public class ConnectPreference extends Preference implements View.OnClickListener,
		View.OnLongClickListener {

	public ConnectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(LayoutRes.connect);
		// The row itself cannot be selected, so only the buttons inside it react to touch.
		setSelectable(false);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// All three ids must exist in the layout, because setClickListeners uses the found view
		// without a null check.
		setClickListeners(view.findViewById(IdRes.rate));
		setClickListeners(view.findViewById(IdRes.share));
		setClickListeners(view.findViewById(IdRes.feedback));
	}

	private void setClickListeners(View view) {
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Context context = getContext();
		int id = view.getId();

		if (id == IdRes.rate) {
			AppActions.rateApp(context);
		} else if (id == IdRes.share) {
			AppActions.shareApp(context, context.getString(ResourceIds.share_message));
		} else if (id == IdRes.feedback) {
			AppActions.sendFeedback(context);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		Context context = getContext();
		int id = view.getId();

		if (id == IdRes.rate) {
			Toasts.show("rate the app", context);
		} else if (id == IdRes.share) {
			Toasts.show("share the app", context);
		} else if (id == IdRes.feedback) {
			Toasts.show("send feedback", context);
		}

		// Returning true consumes the long press, so a normal click does not also fire after the
		// toast.
		return true;
	}
}
