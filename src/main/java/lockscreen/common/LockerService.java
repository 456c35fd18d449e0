/*
 * Long-running service that stands in for the system keyguard. On creation it disables the
 * keyguard and registers LockerServiceReceiver, guarded by the package permission, for screen
 * on/off and its own actions. It also listens for call state and optionally goes foreground.
 * Locking starts the overlay service whose class name comes from a string resource; unlocking is a
 * broadcast that the receiver answers by stopping it. The locked, inCall and lockDelay fields are
 * package-private state that the receiver and phone listener read and write. On destruction it
 * restores the keyguard and restarts itself unless enable_locker is 0.
 */
package lockscreen.common;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lockscreen.common.utils.PreferenceFlags;
import lockscreen.common.utils.PreferenceWriter;
import lockscreen.common.utils.UiPreferences;
import lockscreen.common.utils.WakeLockRunnable;

public final class LockerService extends Service
{
    private KeyguardManager.KeyguardLock keyguardLock;
    private BroadcastReceiver screenStateReceiver;
    private PhoneStateListener phoneListener;
    /**
     * True from startLocker until the unlock action is handled; screen-off does not schedule a
     * lock while it is set.
     */
    boolean locked;
    /**
     * Set by LockerPhoneStateListener while ringing or off hook. Blocks screen-off locking,
     * lock-now and the relock after a system restart.
     */
    boolean inCall;
    /**
     * Runnable posted after screen-off to lock once the delay passes. Cancelled on screen-on, on
     * calls and before each new screen-off schedule.
     */
    WakeLockRunnable lockDelay;

    public final void onCreate()
    {
        super.onCreate();

        // The keyguard stays disabled for the service's lifetime and is re-enabled in onDestroy.
        keyguardLock = ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(getPackageName());
        keyguardLock.disableKeyguard();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(getLockNowAction(this));
        filter.addAction(getUnlockAction(this));
        filter.addAction(getLockedAction(this));
        filter.addAction(getStartForegroundAction(this));
        filter.addAction(getStopForegroundAction(this));
        filter.setPriority(999);

        // Passing the permission restricts delivery to senders holding it. The null scheduler runs
        // onReceive on the main thread.
        registerReceiver(screenStateReceiver = new LockerServiceReceiver(this), filter, getBroadcastPermission(this), null);
        lockDelay = new WakeLockRunnable(this);
        TelephonyManager telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telMgr.listen(phoneListener = new LockerPhoneStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);

        // create notification
        if (PreferenceFlags.isNotificationEnabled(this))
            showNotification();
    }

    static String getLockNowAction(Context context)
    {
        return context.getPackageName() + ".action.LOCK_NOW";
    }

    /** Only senders that hold it (this app, and the system's own screen broadcasts) reach the receivers. */
    public static String getBroadcastPermission(Context context)
    {
        return context.getPackageName() + ".permission.LOCKER";
    }

    public static String getUnlockAction(Context context)
    {
        return context.getPackageName() + ".action.UNLOCK";
    }

    public static String getLockedAction(Context context)
    {
        return context.getPackageName() + ".action.LOCKED";
    }

    public final void startLocker()
    {
        // locked is set right after requesting the overlay, without waiting for it to be created.
        startService(new Intent(this, getOverlayServiceClass()));
        locked = true;
    }

    /**
     * Resolves the overlay service class by its name in a string resource. Returns null when
     * Class.forName finds no such class.
     */
    final Class getOverlayServiceClass()
    {
        Class overlayServiceClass = null;

        try
        {
            overlayServiceClass = Class.forName(getString(ResourceIds.overlay_service));
        }
        catch (ClassNotFoundException e)
        {
        }

        return overlayServiceClass;
    }


    public static String getStartForegroundAction(Context context)
    {
        return context.getPackageName() + ".action.START_FOREGROUND";
    }

    public static String getStopForegroundAction(Context context)
    {
        return context.getPackageName() + ".action.STOP_FOREGROUND";
    }

    final void showNotification()
    {
        String txtTitle = getString(ResourceIds.app_name) + " activated";
        String txtMessage = "Tap to turn off notification.";

        Intent notifyIntent = new Intent(this, LockerNotificationActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);

        Notification.Builder notification = new Notification.Builder(this);
        notification.setOngoing(true);
        notification.setSmallIcon(DrawableRes.ic_stat_notification); 

        Resources res = getResources();
        Bitmap icon = BitmapFactory.decodeResource(res, DrawableRes.ic_launcher);
        int iconSize = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        // The launcher bitmap is scaled to the platform's large-icon height, square and without
        // filtering.
        notification.setLargeIcon(Bitmap.createScaledBitmap(icon, iconSize, iconSize, false));
        notification.setPriority(Notification.PRIORITY_MIN);

        notification.setContentTitle(txtTitle);
        notification.setContentText(txtMessage);
        notification.setContentIntent(notifyPendingIntent);

        // Shows the ongoing notification and makes the service foreground. The stop-foreground
        // action and onDestroy remove it with stopForeground(true).
        startForeground(51202, notification.build());
    }

    /**
     * reason is sent in extra.UNLOCK_REASON: unlockNow sends 0 and the phone listener sends 1.
     */
    static void sendUnlockBroadcast(Context context, int reason)
    {
        Intent intent = new Intent(getUnlockAction(context));
        intent.putExtra("extra.UNLOCK_REASON", reason);
        context.sendBroadcast(intent);
    }

    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent means the system recreated this sticky service. If the screen is off and
        // no call is active, it marks restarting_by_system and locks immediately.
        if (intent == null)
        {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn() && !inCall) 
            {
                PreferenceWriter.putLongPreference(this, "ui", "restarting_by_system", 1L);
                startLocker();
            }
        }
        else if (intent.getBooleanExtra("extra.LOCK_ON_BOOT", false)) 
            startLocker();

        return START_STICKY;
    }

    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    public final void onDestroy()
    {
        // remove notification
        if (PreferenceFlags.isNotificationEnabled(this))
            stopForeground(true);
        keyguardLock.reenableKeyguard();
        ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        unregisterSafely(this, screenStateReceiver);

        super.onDestroy();

        // enable_locker defaults to 1, so unless the stored value is 0 the service starts itself
        // again right after being destroyed.
        if (PreferenceFlags.readLong(getApplicationContext(), "enable_locker", 1L) != 0L)
            start(getApplicationContext(), false);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. That and a
     * null receiver are ignored, so cleanup may run more than once.
     */
    public static void unregisterSafely(Context context, BroadcastReceiver broadcastReceiver)
    {
        if (broadcastReceiver != null)
            try
            {
                context.unregisterReceiver(broadcastReceiver);
            }
            catch (IllegalArgumentException localIllegalArgumentException)
            {
            }
    }

    public static void start(Context context, boolean force)
    {
        context.startService(new Intent(context, LockerService.class));
        if (force)
            PreferenceFlags.setLockerEnabled(context, true);
    }

    public static void stop(Context context, boolean force)
    {
        if (force)
            PreferenceFlags.setLockerEnabled(context, false);
        context.stopService(new Intent(context, LockerService.class));
    }

    /**
     * Goes to LockerServiceReceiver, which locks only when no call is active.
     */
    public static void requestLockNow(Context context)
    {
        context.sendBroadcast(new Intent(getLockNowAction(context)));
    }

    public static void unlockNow(Context context)
    {
        sendUnlockBroadcast(context, 0);
    }

    /**
     * Runs on boot completion. Only when enable_locker in the ui preferences is true does it start
     * the service with extra.LOCK_ON_BOOT, making onStartCommand lock immediately.
     */
    public static final class LockerBootReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && UiPreferences.getUiBoolean(context, "enable_locker", false))
            {
                Intent serviceIntent = new Intent(context, LockerService.class);
                serviceIntent.putExtra("extra.LOCK_ON_BOOT", true);
                context.startService(serviceIntent);
            }
        }
    }
}
