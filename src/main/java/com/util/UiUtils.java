/*
 * Converts 48 density-independent pixels into screen pixels using the display metrics; at a
 * density of 2.0 it returns 96.
 */
package com.util;

import android.content.Context;
import android.util.TypedValue;

public final class UiUtils {
    /**
     * A standard touch target, 48dp, in pixels.
     */
    public static float getButtonSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
    }
}
