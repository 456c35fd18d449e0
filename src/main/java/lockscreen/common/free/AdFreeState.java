/*
 * State for the ad-free period: each trigger sends the locker to the background, and the first
 * trigger at or after adFreeEnd replaces the manager's state with an AdCooldownState built from
 * the JSON asset.
 */
package lockscreen.common.free;

import com.shared.io.StreamUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class AdFreeState implements AdState {
    final LockerAdManager manager;
    private final long adFreeEnd;

    AdFreeState(LockerAdManager lockerAdManager, long adFreeEnd) {
        manager = lockerAdManager;
        this.adFreeEnd = adFreeEnd;
    }

    @Override
    public final void startAdFree() {}

    @Override
    public final void onTrigger() {
        if (System.currentTimeMillis() >= adFreeEnd) {
            try {
                JSONObject jsonobject = new JSONObject(StreamUtils.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
                // initialValue 0 starts the counter at 0, so the first trigger after the switch
                // already makes it 1 and ads resume at once; the defaults are d 8 and refresh 300.
                manager.adState = new AdCooldownState(manager, 0, jsonobject.optInt("d", 8), jsonobject.optInt("refresh", 300));
            } catch (JSONException | IOException e) {
            }
        }
        manager.activity.moveToBackground();
    }

    @Override
    public final void resetCounter() {}
}
