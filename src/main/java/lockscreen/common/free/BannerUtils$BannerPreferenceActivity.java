package lockscreen.common.free;

import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdView;

/**
 * adView stays null unless a subclass assigns it; the lifecycle hooks then do nothing.
 */
public class BannerUtils$BannerPreferenceActivity extends PreferenceActivity {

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
        // Called before super.onDestroy, mirroring the resume and pause hooks.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }
}
