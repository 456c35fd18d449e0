/*
 * Reads one boolean from the private "ui" preference file, with defaultVal when the key is absent.
 */
package lockscreen.common.utils;

import android.content.Context;

public final class UiPreferences {
	public static boolean getUiBoolean(Context context, String key, boolean defaultVal) {
		return context.getSharedPreferences("ui", Context.MODE_PRIVATE).getBoolean(key, defaultVal);
	}
}
