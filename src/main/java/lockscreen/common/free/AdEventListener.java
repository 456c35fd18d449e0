package lockscreen.common.free;

/**
 * Forwards to whichever state is current in manager.adState at call time.
 */
final class AdEventListener extends com.google.android.gms.ads.a_2 {

    final LockerAdManager manager;

    AdEventListener(LockerAdManager lockerAdManager) {
        manager = lockerAdManager;
    }

    @Override
    public final void d() {
        manager.adState.startAdFree();
    }

    @Override
    public final void c() {
        manager.adState.resetCounter();
    }

    @Override
    public final void a(int i) {}

    @Override
    public final void a() {}

    @Override
    public final void b() {}
}
