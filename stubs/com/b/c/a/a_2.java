/*
 * Stand-in (stubs/) for the animation library's view property proxy, under the obfuscated names the
 * app calls; hands on to View's own scale setters.
 */
package com.b.c.a;

import android.os.Build;
import android.view.View;

public final class a_2 {
    /** Whether views lack their own property setters (before API 11). */
    public static final boolean a = Build.VERSION.SDK_INT < 11;

    private final View view;

    private a_2(View view) {
        this.view = view;
    }

    /** Proxy for the view. */
    public static a_2 a(View view) {
        return new a_2(view);
    }

    /** Horizontal scale. */
    public void b(float scale) {
        view.setScaleX(scale);
    }

    /** Vertical scale. */
    public void c(float scale) {
        view.setScaleY(scale);
    }
}
