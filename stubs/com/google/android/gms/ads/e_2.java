/*
 * Stand-in (stubs/) for the ad network's request builder, under the obfuscated names the app calls.
 */
package com.google.android.gms.ads;

public final class e_2 {
    /** Builds the request. */
    public AdRequest a() {
        return new AdRequest();
    }
}
