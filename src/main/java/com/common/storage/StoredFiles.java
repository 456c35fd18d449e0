/*
 * Builds a File path inside the context's private files directory; nothing is created or checked
 * on disk.
 */
package com.common.storage;

import android.content.Context;

import java.io.File;

public final class StoredFiles {
    /**
     * Returns the app's private file of the given name; it need not exist yet.
     */
    public static File get(String name, Context context) {
        return new File(context.getFilesDir(), name);
    }
}
