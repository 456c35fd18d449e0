/*
 * Shows the lock screen over everything while the device is locked. On creation it adds the locker
 * overlay window, full screen or leaving the status bar visible depending on the show_status_bar
 * preference. On API 14 to 18, when the status bar is shown, it also puts a black window over the
 * virtual keys. It asks the attached controller for an unlock animator, registers the animation
 * receiver only if one exists, and broadcasts the locked action. onDestroy undoes each of these
 * steps.
 */
package lockscreen.common;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import lockscreen.common.utils.UiPreferences;

public class LockerOverlayService extends Service 
{
    /**
     * Root of the overlay window; package-private so OverlayUnlockReceiver can reach it. Its tag
     * holds the LockerBase that WindowHelper created.
     */
    ViewGroup overlayView;
    private View virtualKeysCover;
    private UnlockAnimator unlockAnimator;
    private OverlayUnlockReceiver unlockReceiver;

    public void onCreate() 
    {
        super.onCreate();

        boolean showStatusBar = UiPreferences.getUiBoolean(this, "show_status_bar", true);

        if (!showStatusBar)
            overlayView = WindowHelper.addFullScreenOverlay(this);
        else 
        {
            overlayView = WindowHelper.addOverlay(this);

            // cover virtual keys when the status bar is shown on API 14 to 18
            if (14 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 19) 
            {
                // calc HeightOfVirtualKey
                int heightOfVirtualKey = 0;
                if(Build.VERSION.SDK_INT < 14) // when build version is under 4.0 set heightOfVirtualKey to 0.
                    heightOfVirtualKey = 0;
                else
                {
                    // The default display size leaves out the key bar, while the real size
                    // includes it, so the difference is the bar height. For example, a real height
                    // of 1280 and a display height of 1184 give 96 px. Max is used so rotation
                    // does not matter.
                    Display display = WindowHelper.getWindowManager(this).getDefaultDisplay();
                    int displayHeight = Math.max(display.getWidth(), display.getHeight());
                    heightOfVirtualKey = WindowHelper.getRealScreenHeight(display) - displayHeight;
                }
                
                // add a black view over the virtual keys
                if (heightOfVirtualKey > 0) 
                {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

                    layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                    layoutParams.gravity = Gravity.BOTTOM;
                    // With BOTTOM gravity, y counts up from the bottom edge. A negative y the size
                    // of the window pushes it down onto the key bar, which FLAG_LAYOUT_NO_LIMITS
                    // permits.
                    layoutParams.y = -heightOfVirtualKey;
                    layoutParams.height = heightOfVirtualKey;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.format = PixelFormat.TRANSPARENT;
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    virtualKeysCover = new View(this);
                    virtualKeysCover.setBackgroundColor(Color.BLACK);
                    WindowHelper.getWindowManager(this).addView(virtualKeysCover, layoutParams);
                }
            }
        }

        // Relies on WindowHelper having constructed a LockerBase, which set itself as the view's
        // tag.
        unlockAnimator = getLocker().getUnlockAnimator();
        if (unlockAnimator != null) 
        {
            unlockReceiver = new OverlayUnlockReceiver(this);
            registerReceiver(unlockReceiver, new IntentFilter(getUnlockAction(this)));
        }
        sendBroadcast(new Intent(LockerService.getLockedAction(this)));
    }

    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        startOverlay();
        return START_STICKY;
    }

    public void startOverlay() {}

    public IBinder onBind(Intent intent) 
    {
        return null;
    }

    @SuppressLint("NewApi")
    public void onDestroy() 
    {
        // The overlay set immersive flags on API 19+; clearing them before removal restores the
        // system bars.
        if (19 <= Build.VERSION.SDK_INT)
            overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        getLocker().recycle();
        WindowHelper.removeOverlay(overlayView, this);

        if (virtualKeysCover != null) 
            WindowHelper.removeOverlay(virtualKeysCover, this);

        LockerService.unregisterSafely(this, unlockReceiver);

        super.onDestroy();
    }

    private LockerBase getLocker()
    {
        return (LockerBase)overlayView.getTag();
    }

    /**
     * The suffix differs from LockerService.getUnlockAction (UNLOCK_ANIMATION vs UNLOCK), so the
     * two receivers never match each other's broadcasts.
     */
    public static String getUnlockAction(Context context) 
    {
        return context.getPackageName() + ".action.UNLOCK_ANIMATION";
    }
}
