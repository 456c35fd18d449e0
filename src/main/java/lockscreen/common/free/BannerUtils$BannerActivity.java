package lockscreen.common.free;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * adView stays null unless a subclass assigns it, so activities without a banner skip every hook.
 */
public class BannerUtils$BannerActivity extends Activity {

    public AdView adView;

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }
}
