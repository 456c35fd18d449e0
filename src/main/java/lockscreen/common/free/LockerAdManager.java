/*
 * Holds the shared ad state for one locker activity: the interstitial, the adShowing flag and the
 * current AdState, which the state classes replace directly on this object. The constructor reads
 * the JSON asset for the ad unit id and the counter settings. It picks AdFreeState while the
 * stored ad_free_end is still ahead of now, and AdCooldownState otherwise.
 */
package lockscreen.common.free;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;

import com.shared.io.StreamUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LockerAdManager {

    AdmobActivity activity;
    boolean adShowing;
    InterstitialAd interstitial;
    AdState adState;

    public LockerAdManager(AdmobActivity activity) {
        try {
            this.activity = activity;
            JSONObject jsonObject = new JSONObject(StreamUtils.readString(activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
            interstitial = new InterstitialAd(this.activity);
            interstitial.setAdUnitId(jsonObject.getString("id"));
            interstitial.setAdListener(new AdEventListener(this));
            long adFreeEnd = PreferenceManager.getDefaultSharedPreferences(activity).getLong("ad_free_end", 0);
            if (System.currentTimeMillis() > adFreeEnd) {
                // The defaults are d0 4, d 8 and refresh 300, so the first four triggers pass
                // before any load starts.
                adState = new AdCooldownState(this, jsonObject.optInt("d0", 4), jsonObject.optInt("d", 8), jsonObject.optInt("refresh", 300));
            } else {
                adState = new AdFreeState(this, adFreeEnd);
            }
        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Lets the manager and the states send the host to the background without knowing its concrete
     * class.
     */
    public abstract static class AdmobActivity extends Activity {
        public abstract void moveToBackground();
    }
}
