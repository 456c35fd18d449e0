/*
 * Stand-in (stubs/) for the ad network's interstitial state, read through the field g.a.
 */
package com.google.android.gms.ads;

public final class InterstitialState {
    boolean loaded;

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Whether an ad is loading: never, as loads finish at once. */
    public boolean b() {
        return false;
    }
}
