/*
 * Builds and runs banner ads for list screens. createBannerLayout returns a vertical layout with a
 * list that fills the free space and a smart banner below it, tagged with the admob_banner id.
 * loadBannerAd must be called after that layout has become the activity's content, because it
 * finds the banner by that id. The two nested activity bases forward resume, pause and destroy to
 * an adView field that subclasses assign.
 */
package lockscreen.common.free;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerUtils {
    public static View createBannerLayout(Context context, String adUnitId) {
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        ListView listview = new ListView(context);
        // PreferenceActivity needs a ListView with android.R.id.list in custom content, so this
        // layout can serve as its content view.
        listview.setId(android.R.id.list);
        // Height 0 with weight 1 lets the list take whatever vertical space the banner leaves.
        linearlayout.addView(listview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        AdView adview = new AdView(context);
        adview.setId(ResourceIds.admob_banner);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(adUnitId);
        linearlayout.addView(adview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return linearlayout;
    }

    public static AdView loadBannerAd(Activity activity) {
        AdView adview = (AdView) activity.findViewById(ResourceIds.admob_banner);
        // Hidden until AdLoadedListener's onAdLoaded() makes it visible.
        adview.setVisibility(View.GONE);
        adview.setAdListener(new AdLoadedListener(adview));
        adview.loadAd(new AdRequest.Builder().build());
        return adview;
    }

    /**
     * Activity base that keeps its banner paused while the activity is paused and releases it on
     * destroy.
     */
    public static class BannerActivity extends Activity {

        public AdView adView;

        @Override
        public void onResume() {
            super.onResume();
            // adView stays null until a subclass assigns it, and until then these lifecycle hooks
            // do nothing.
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
            if (this.adView != null) {
                this.adView.destroy();
            }
            super.onDestroy();
        }
    }

    /**
     * The same lifecycle forwarding as BannerActivity, for preference screens.
     */
    public static class BannerPreferenceActivity extends PreferenceActivity {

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
            if (this.adView != null) {
                this.adView.destroy();
            }
            super.onDestroy();
        }
    }
}
