/*
 * Stand-in (stubs/) for the support library's notification builder, under the obfuscated name the
 * app calls. It hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ba {
    private final Notification.Builder builder;

    public ba(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Ongoing: the user cannot swipe it away. */
    public ba b() {
        builder.setOngoing(true);
        return this;
    }

    /** Lowest priority, so it stays out of the way. */
    @SuppressWarnings("deprecation")
    public ba a() {
        builder.setPriority(Notification.PRIORITY_MIN);
        return this;
    }

    /** Small icon. */
    public ba a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Large icon. */
    public ba a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** Title. */
    public ba a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public ba b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Intent sent on a tap. */
    public ba a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Builds the notification. */
    public Notification c() {
        return builder.build();
    }
}
