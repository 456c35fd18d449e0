/*
 * Stand-in (stubs/) for the animation library's ValueAnimator; hands on to
 * android.animation.ValueAnimator.
 */
package com.b.a;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class aj extends a_2 {
    /** Repeat count; -1 repeats forever. */
    public int g;
    /** Interpolator; null keeps the platform default. */
    public TimeInterpolator h;

    final ValueAnimator animator;

    aj(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    Animator animator() {
        animator.setRepeatCount(g);
        if (h != null) {
            animator.setInterpolator(h);
        }
        return animator;
    }
}
