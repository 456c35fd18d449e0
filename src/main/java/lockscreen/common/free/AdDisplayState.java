/*
 * Counts unlock triggers and drives the interstitial through load, show and reset, sending the
 * locker to the background whenever no ad is shown. The counter starts negative and must climb
 * above zero before ads are considered. AdEventListener calls resetCounter when an ad closes,
 * which pushes the counter back down, and calls startAdFree when the user leaves through an ad,
 * which swaps the manager's state for AdFreeState.
 */
package lockscreen.common.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.shared.io.StreamUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AdDisplayState implements AdState {

    final LockerAdManager manager;
    private final int resetValue;
    private int counter;

    AdDisplayState(LockerAdManager lockerAdManager, int initialValue, int resetValue) {
        manager = lockerAdManager;
        this.resetValue = resetValue;
        // Negative so that initialValue triggers pass with no ad; for example, initialValue 4
        // gives -4, the fourth trigger reaches 0 and the fifth makes it 1.
        counter = -initialValue;
    }

    @Override
    public final void onTrigger() {
        counter++;
        if (counter > 0) {
            if (canShowAd()) {
                // When nothing is loaded or loading, and any subclass gate is open, this trigger
                // only starts a load and still falls through to the background, so the ad appears
                // on a later trigger.
                manager.interstitial.loadAd(new AdRequest.Builder().build());
                // Cleared so that the next loaded ad goes through show() first rather than the
                // AdActivity route.
                manager.adShowing = false;
            } else if (manager.interstitial.isLoaded()) {
                // First pass calls interstitial.show() and marks adShowing; a later one starts
                // AdActivity. Both return without hiding the locker.
                if (!manager.adShowing) {
                    manager.interstitial.show();
                    manager.adShowing = true;
                    return;
                }
                Intent intent = new Intent(manager.activity, AdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.activity.startActivity(intent);
                return;
            }
        }
        manager.activity.moveToBackground();
    }

    protected boolean canShowAd() {
        return !manager.interstitial.isLoaded() && !manager.interstitial.isLoading();
    }

    @Override
    public final void startAdFree() {
        try {
            // Reads the "hour" key from the JSON asset, with a default of 24; 24 hours adds
            // 86400000 ms to the current time.
            long adFreeEnd = (System.currentTimeMillis() + ((long) (new JSONObject(StreamUtils.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF"))).optInt("hour", 24) * 60 * 60 * 1000)));
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(manager.activity).edit();
            edit.putLong("ad_free_end", adFreeEnd);
            // Persisted so that LockerAdManager restores the ad-free state on the next launch; if
            // the asset can't be read or parsed, nothing is stored and the state is left
            // unchanged.
            edit.commit();
            manager.adState = new AdFreeState(manager, adFreeEnd);
        } catch (JSONException | IOException e) {
        }
    }

    @Override
    public void resetCounter() {
        // Moves the counter back below zero so that resetValue more triggers pass without ads; for
        // example, resetValue 8 gives -8, and the ninth trigger reaches 1.
        counter = -resetValue;
        manager.activity.moveToBackground();
    }
}
