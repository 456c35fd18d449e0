/*
 * Shows the given text in a short-duration toast through the supplied context.
 */
package com.common;

import android.content.Context;
import android.widget.Toast;

public final class Toasts {
    /**
     * Shows a short message.
     */
    public static void show(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
