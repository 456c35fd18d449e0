/*
 * Stand-in (stubs/) for the animation library's Animator, under the obfuscated names the app calls.
 * The com.b.a classes hand on to android.animation.
 */
package com.b.a;

import android.animation.Animator;

public abstract class a_2 {
    /** The platform animator that plays this one. */
    abstract Animator animator();

    /** Starts. */
    public void a() {
        animator().start();
    }

    /** Cancels. */
    public void c() {
        animator().cancel();
    }
}
