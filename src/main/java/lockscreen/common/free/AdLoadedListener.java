/*
 * Banner listener that shows its AdView only after an ad has loaded, paired with loadBannerAd in
 * BannerUtils, which hides the view before requesting an ad.
 */
package lockscreen.common.free;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdLoadedListener extends AdListener {

    private AdView adView;

    public AdLoadedListener(AdView view) {
        adView = view;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
