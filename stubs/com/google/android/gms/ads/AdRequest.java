/*
 * Stand-in (stubs/) for the ad network's request, built by e_2.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }
}
