/*
 * Inflates a layout resource into a view with no parent, through the context's LayoutInflater; the
 * caller attaches it.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class LayoutInflaterUtil {
    /**
     * Inflates a layout without a parent.
     */
    public static View inflate(int layout, Context context) {
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
