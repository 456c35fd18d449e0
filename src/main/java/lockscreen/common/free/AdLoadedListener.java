package lockscreen.common.free;

import android.view.View;

import com.google.android.gms.ads.AdView;

final class AdLoadedListener extends com.google.android.gms.ads.a_2 {

    private AdView adView;

    public AdLoadedListener(AdView view) {
        adView = view;
    }

    /**
     * Reveals the banner that loadBannerAd hid.
     */
    @Override
    public final void a() {
        adView.setVisibility(View.VISIBLE);
    }
}
