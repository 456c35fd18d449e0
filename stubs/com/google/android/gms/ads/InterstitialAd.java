/*
 * Stand-in (stubs/) for the ad network's interstitial ad: no network, a load succeeds at once;
 * showing opens the stand-in AdActivity, whose close or click comes back to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
    /** The interstitial on screen, if any. */
    static InterstitialAd shown;

    private boolean loaded;
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Never, as loads finish at once. */
    public boolean isLoading() {
        return false;
    }

    /** Loads: succeeds at once. */
    public void loadAd(AdRequest request) {
        // Needs no ad unit id and never fails, whereas the SDK's InterstitialAd throws without an
        // id and can report failed loads.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Shows the loaded ad. */
    public void show() {
        if (loaded) {
            shown = this;
            context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (listener != null) {
                listener.onAdOpened();
            }
        }
    }

    /** The ad was closed: it is used up. */
    void closed() {
        loaded = false;
        shown = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /** The ad was clicked through: the user leaves the app. */
    void clicked() {
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }
}
