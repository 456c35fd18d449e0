/*
 * Stand-in (stubs/) for the crash-report kit: it logs locally.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        // Only logs; the real kit reports the exception.
        Log.w(TAG, "caught", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
