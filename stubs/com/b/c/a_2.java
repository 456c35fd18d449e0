/*
 * Stand-in (stubs/) for the animation library's view helper, under the obfuscated name the app
 * calls; hands on to View's own setter.
 */
package com.b.c;

import android.view.View;

public final class a_2 {
    /** Sets the view's alpha. */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
