/*
 * Counter-driven display state with an extra time gate: after each reset, a new interstitial load
 * is held off until refreshSeconds have passed, on top of the base class's loaded/loading check.
 */
package lockscreen.common.free;

final class AdCooldownState extends AdDisplayState {
    private final int refreshSeconds;
    private long nextRefreshTime = 0;

    AdCooldownState(LockerAdManager lockerAdManager, int initialValue, int resetValue, int refreshSeconds) {
        super(lockerAdManager, initialValue, resetValue);
        this.refreshSeconds = refreshSeconds;
    }

    @Override
    protected final boolean canShowAd() {
        return super.canShowAd() && System.currentTimeMillis() >= nextRefreshTime;
    }

    @Override
    public final void resetCounter() {
        super.resetCounter();
        // For example, refreshSeconds 300 makes the next load wait 300000 ms from the moment the
        // ad closed.
        nextRefreshTime = System.currentTimeMillis() + (long) (refreshSeconds * 1000);
    }
}
