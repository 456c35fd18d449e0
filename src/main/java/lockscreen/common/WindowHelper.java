/*
 * Builds and removes the lock overlay windows. Both add methods inflate the locker layout and set
 * window parameters. They then construct the locker controller by reflection with the view, and
 * only after that add the view to the WindowManager. addOverlay makes a phone-type window.
 * addFullScreenOverlay makes a system-error-type window sized to the real screen height so it
 * covers the status bar.
 */
package lockscreen.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.LayoutInflaterUtil;

import java.lang.reflect.Constructor;

public final class WindowHelper
{
    @SuppressLint({"NewApi"})
    public static ViewGroup addOverlay(Context context)
    {
        ViewGroup view = (ViewGroup)LayoutInflaterUtil.inflate(LayoutRes.locker, context);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (19 <= Build.VERSION.SDK_INT)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager(context).getDefaultDisplay().getRealMetrics(dm);

            // Uses real display metrics, with the shorter side as width and the longer as height,
            // so the portrait window does not depend on rotation. For example, 1920x1080 gives
            // 1080 wide and 1920 tall.
            layoutParams.width = Math.min(dm.widthPixels, dm.heightPixels);
            layoutParams.height = Math.max(dm.widthPixels, dm.heightPixels);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            // Immersive sticky with hidden navigation keeps the navigation bar hidden until a
            // swipe briefly reveals it.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Attaching before returning ensures the view tag is set by the time LockerOverlayService
        // calls getLocker.
        attachLocker(context, view);

        getWindowManager(context).addView(view, layoutParams);
        return view;
    }



    // instantiates the configured locker class (or <package>.Locker) with the overlay view
    private static void attachLocker(Context context, View view)
    {       
        try
        {
            String lockerControllerClass = context.getString(ResourceIds.locker);
            if (lockerControllerClass.isEmpty())
                lockerControllerClass = context.getPackageName() + ".Locker";

            Class clazz = Class.forName(lockerControllerClass);

            // The class needs a public constructor taking a ViewGroup. Any reflection or
            // constructor failure is printed and swallowed, leaving the view without a locker tag.
            Constructor constructor = clazz.getConstructor(ViewGroup.class);
            constructor.newInstance(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the longer side of the physical screen, including system bars. It uses getRealSize
     * on API 17+ and reflected getRawWidth/getRawHeight on 14 to 16, returns 0 if reflection
     * fails, and throws below 14.
     */
    @SuppressLint({"NewApi"})
    static int getRealScreenHeight(Display display)
    {
        if (17 <= Build.VERSION.SDK_INT)
        {
            Point point = new Point();
            display.getRealSize(point);

            return Math.max(point.x, point.y);

        }
        else if (14 <= Build.VERSION.SDK_INT)
            try
            {
                int width = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
                int height = (Integer)Display.class.getMethod("getRawHeight").invoke(display);

                return Math.max(width, height);
            }
            catch (Exception e)
            {
            }
        else
        {
            throw new IllegalArgumentException();
        }

        return 0;
    }

    @SuppressLint({"NewApi"})
    public static ViewGroup addFullScreenOverlay(Context context)
    {
        ViewGroup view = (ViewGroup)LayoutInflaterUtil.inflate(LayoutRes.locker, context);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ERROR with LAYOUT_IN_SCREEN and NO_LIMITS lets the window extend over the
        // status bar area.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (14 <= Build.VERSION.SDK_INT)
        {
            int realHeight = getRealScreenHeight(getWindowManager(context).getDefaultDisplay());
            // A 0 height keeps the default MATCH_PARENT size.
            if (realHeight > 0)
            {
                layoutParams.height = realHeight;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.TOP;
            }
        }

        if (19 <= Build.VERSION.SDK_INT)
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        attachLocker(context, view);

        getWindowManager(context).addView(view, layoutParams);
        return view;
    }

    public static void removeOverlay(View view, Context context)
    {
        // Removes both the overlay and the virtual-key cover window.
        getWindowManager(context).removeView(view);
    }

    static WindowManager getWindowManager(Context context)
    {
        return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }
}
