/*
 * Base for the lock screen controller bound to an overlay view. The constructor keeps the view's
 * context and registers a ScreenStateReceiver that forwards screen on/off to the abstract hooks.
 * recycle must be called to unregister that receiver. The unlock animation members default to no
 * animator and no-op callbacks.
 */
package lockscreen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

public abstract class LockerBase
{
    public Context mContext;

    private BroadcastReceiver mScreenStateReceiver;

    public LockerBase(ViewGroup view)
    {
        mContext = view.getContext();
        // LockerOverlayService.getLocker reads this tag back; without it that lookup would return
        // null.
        view.setTag(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.setPriority(999);

        mContext.registerReceiver(mScreenStateReceiver = new ScreenStateReceiver(this), filter);
    }

    public abstract void onScreenOff();
    public abstract void onScreenOn();

    public void recycle()
    {
        LockerService.unregisterSafely(mContext, mScreenStateReceiver);
    }

    public UnlockAnimator getUnlockAnimator()
    {
        return null;
    }

    public String getUnlockAnimationName()
    {
        return null;
    }

    public void onUnlockAnimationStart()
    {
    }

    public void onUnlockAnimationCancel()
    {
    }

    public Context getContext()
    {
        return mContext;
    }
}
