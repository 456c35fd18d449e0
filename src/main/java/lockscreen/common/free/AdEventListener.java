/*
 * Forwards interstitial events to the manager's current AdState: leaving the app through an ad
 * begins the ad-free period, closing an ad resets the counter, and the other events are ignored.
 */
package lockscreen.common.free;

import com.google.android.gms.ads.AdListener;

final class AdEventListener extends AdListener {

    final LockerAdManager manager;

    AdEventListener(LockerAdManager lockerAdManager) {
        manager = lockerAdManager;
    }

    @Override
    public final void onAdLeftApplication() {
        manager.adState.startAdFree();
    }

    @Override
    public final void onAdClosed() {
        manager.adState.resetCounter();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {}

    @Override
    public final void onAdLoaded() {}

    @Override
    public final void onAdOpened() {}
}
