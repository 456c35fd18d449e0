package lockscreen.common.free;

import android.app.Activity;

/**
 * Ad states call moveToBackground to dismiss the locker after each unlock.
 */
public abstract class LockerAdManager$AdmobActivity extends Activity {
    public abstract void moveToBackground();
}
