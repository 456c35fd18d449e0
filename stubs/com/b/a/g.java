/*
 * Stand-in (stubs/) for the animation library's AnimatorSet builder: every animator added plays
 * with the first.
 */
package com.b.a;

public class g {
    private final d set;

    public g(d set, a_2 animator) {
        this.set = set;
        a(animator);
    }

    /** Plays animator together with the others. */
    public g a(a_2 animator) {
        set.nodes.add(animator);
        set.b = true;
        return this;
    }
}
