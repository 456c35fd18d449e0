/*
 * Stand-in (stubs/) for the ad network's banner sizes, under the obfuscated names the app calls.
 */
package com.google.android.gms.ads;

public final class f_2 {
    /** A banner as wide as the screen. */
    public static final f_2 g = new f_2();

    private f_2() {
    }
}
