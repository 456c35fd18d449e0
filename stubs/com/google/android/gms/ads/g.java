/*
 * Stand-in (stubs/) for the ad network's interstitial ad, under the obfuscated names the app calls:
 * no network, a load succeeds at once; showing opens the stand-in AdActivity, whose close or click
 * comes back to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class g {
    /** The interstitial on screen, if any. */
    static g shown;

    /** Loaded and loading state. */
    public final InterstitialState a = new InterstitialState();
    private final Context context;
    private a_2 listener;

    public g(Context context) {
        this.context = context;
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads: succeeds at once. */
    public void a(AdRequest request) {
        a.loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Shows the loaded ad. */
    public void a() {
        if (a.loaded) {
            shown = this;
            context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (listener != null) {
                listener.b();
            }
        }
    }

    /** The ad was closed: it is used up. */
    void closed() {
        a.loaded = false;
        shown = null;
        if (listener != null) {
            listener.c();
        }
    }

    /** The ad was clicked through: the user leaves the app. */
    void clicked() {
        if (listener != null) {
            listener.d();
        }
    }
}
