/*
 * Reads and writes long-valued flags in the "mpref" preference file through PreferenceProvider
 * content URIs, not through SharedPreferences directly. Booleans are stored as 1 or 0. Reads go
 * through a ContentResolver query, and writes go through PreferenceWriter.
 */
package lockscreen.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

/**
 * Shortcuts.
 */
public final class PreferenceFlags {

	public static long readLong(Context context, String key, long defaultValue) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = PreferenceProvider.buildUri(context, "mpref", key, "long");
		Cursor cursor = resolver.query(uri, null, null, null, null);

		// A null cursor (the provider returns null for a missing key) or an empty cursor leaves
		// defaultValue unchanged.
		if (cursor != null && cursor.moveToFirst()) {
			defaultValue = cursor.getLong(cursor.getColumnIndex("value"));
		}

		if (cursor != null)
			cursor.close();

		return defaultValue;
	}

	private static void writeLong(Context context, String key, long value) {
		PreferenceWriter.putLongPreference(context, "mpref", key, value);
	}

	public static void setLockerEnabled(Context context, boolean enabled) {
		writeLong(context, "enable_locker", enabled ? 1 : 0);
	}

	public static boolean isNotificationEnabled(Context context) {
		// When nothing is stored, the default is enabled on HONEYCOMB or later and disabled before
		// it. Any nonzero stored value counts as true.
		return readLong(context, "notification", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1 : 0) != 0;
	}

	public static void setNotificationEnabled(Context context, boolean enabled) {
		writeLong(context, "notification", enabled ? 1 : 0);
	}
}
