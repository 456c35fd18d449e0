/*
 * Writes one long value through PreferenceProvider's update path, so the write goes through the
 * content resolver.
 */
package lockscreen.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

/**
 * Shortcuts.
 */
public final class PreferenceWriter {
	public static void putLongPreference(Context context, String pref, String key, long value) {
		ContentValues values = new ContentValues();
		values.put("value", value);

		Uri uri = PreferenceProvider.buildUri(context, pref, key, "long");
		try {
			// If the resolver rejects the URI, the scheme and a null authority are recorded as
			// Crashlytics keys before the exception is rethrown.
			context.getContentResolver().update(uri, values, null, null);
		} catch (IllegalArgumentException e) {
			if (!"content".equals(uri.getScheme())) {
				Crashlytics.setString("scheme", uri.getScheme());
			}

			if (uri.getAuthority() == null) {
				Crashlytics.setString("authority", "null");
			}

			throw e;
		}
	}
}
