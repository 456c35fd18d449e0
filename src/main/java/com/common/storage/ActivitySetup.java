/*
 * Creates the activity's internal files directory and any missing parents; mkdirs' result is not
 * checked.
 */
package com.common.storage;

import android.app.Activity;

public final class ActivitySetup {
    /**
     * Makes sure the private folder that StoredFiles hands out exists before the activity writes
     * to it.
     */
    public static void setUp(Activity activity) {
        activity.getFilesDir().mkdirs();
    }
}
