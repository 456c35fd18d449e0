/*
 * Opens a bundled asset and reads it whole as UTF-8 text through StreamUtils, which closes the
 * stream.
 */
package com.common.storage;

import android.content.Context;

import com.shared.io.StreamUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class StoredStrings {
    /**
     * Returns the string kept as a data asset under the given name.
     */
    public static String get(String name, Context context) {
        try {
            return StreamUtils.readString(context.getAssets().open(name));
        } catch (IOException e) {
            // A checked IOException, for example from a missing asset, is rethrown unchecked so
            // callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
