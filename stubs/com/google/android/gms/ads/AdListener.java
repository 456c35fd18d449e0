/*
 * Stand-in (stubs/) for the ad network's AdListener. The ad classes here are a plain stand-in: no
 * network, every load succeeds at once.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /**
     * Never called here; the SDK calls it when loading fails.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Shown. */
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    /** Clicked through: the user left the app. */
    public void onAdLeftApplication() {
    }
}
