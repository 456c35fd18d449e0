/*
 * Stand-in (stubs/) for the animation library's ObjectAnimator; hands on to
 * android.animation.ObjectAnimator.
 */
package com.b.a;

import android.animation.ObjectAnimator;

public class q extends aj {
    q(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the named float property of target through values. */
    public static q a(Object target, String property, float[] values) {
        return new q(ObjectAnimator.ofFloat(target, property, values));
    }

    /** Sets the property to its start value now. */
    public void f() {
        animator.setupStartValues();
    }
}
