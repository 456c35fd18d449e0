/*
 * Stand-in (stubs/) for the crash-report kit's starter: it logs locally.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    public static void with(Context context, Object... kits) {
        // Starts no kit; it only logs.
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
