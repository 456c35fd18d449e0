/*
 * Stand-in (stubs/) for the ad network's AdListener, under the obfuscated names the app calls. The
 * ad classes here are a plain stand-in: no network, every load succeeds at once.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** Opened (shown). */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Clicked through: the user left the app. */
    public void d() {
    }
}
