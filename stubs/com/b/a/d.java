/*
 * Stand-in (stubs/) for the animation library's AnimatorSet; hands on to
 * android.animation.AnimatorSet, playing its animators together.
 */
package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

public class d extends a_2 {
    /** Set when animators were added, so the platform set is built again. */
    public boolean b;
    /** Start delay in milliseconds. */
    public long d;

    final List<a_2> nodes = new ArrayList<a_2>();
    private long duration = -1;
    private AnimatorSet set = new AnimatorSet();

    /** Duration of each animator in the set. */
    public d b(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    Animator animator() {
        if (b) {
            List<Animator> animators = new ArrayList<Animator>();
            for (a_2 node : nodes) {
                animators.add(node.animator());
            }
            set = new AnimatorSet();
            set.playTogether(animators);
            b = false;
        }
        if (duration >= 0) {
            set.setDuration(duration);
        }
        set.setStartDelay(d);
        return set;
    }
}
