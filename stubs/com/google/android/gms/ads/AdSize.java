/*
 * Stand-in (stubs/) for the ad network's banner sizes.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
