/*
 * Starts activities outside the app from the given context: the store listing found through a
 * market URI built from this package name, a plain-text share offered through a chooser, and an
 * email draft whose recipient and subject come from string resources.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lockscreen.common.ResourceIds;

public final class AppActions {
    /**
     * Opens this app's store page.
     */
    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * Offers the message to any app that sends text.
     */
    public static void shareApp(Context context, String message) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, message);
        // Wrapping the send intent in a chooser makes the user pick the target app each time
        // instead of using a remembered default.
        context.startActivity(Intent.createChooser(send, "Share"));
    }

    /**
     * Starts an email to the feedback address.
     */
    public static void sendFeedback(Context context) {
        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(ResourceIds.feedback_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceIds.app_name));
        context.startActivity(email);
    }
}
