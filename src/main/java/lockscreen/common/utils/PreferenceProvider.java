/*
 * Exposes named SharedPreferences files through content URIs, so every caller reads and writes the
 * same stored values. query returns a one-row cursor with a single "value" column. update writes a
 * string or long with commit, and delete removes a key. insert and getType return null. buildUri
 * is the helper callers use to build matching URIs.
 */
package lockscreen.common.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import lockscreen.common.ResourceIds;

/**
 * Content provider for shared preferences.
 */
public class PreferenceProvider extends ContentProvider {

	/**
	 * Example: pref "mpref", key "notification", type "long" give path segments [mpref,
	 * notification, long]. query, update and delete read these by index 0, 1 and 2.
	 */
	public static Uri buildUri(Context context, String pref, String key, String type) {
		String format = "content://%s/%s/%s/%s";
		return Uri.parse(String.format(Locale.US, format,
				context.getString(ResourceIds.multiprocess_preferences_authority), pref, key, type));
	}

	@Override
	public boolean onCreate() {return true;}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> path = uri.getPathSegments();
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);
		// A missing key returns null, not an empty cursor, so callers must check for null before
		// reading.
		if (!prefs.contains(key)) return null;

		String type = path.get(2);

		if ("string".equals(type)) {
			return singleValueCursor(prefs.getString(key, null));
		} else if ("long".equals(type)) {
			return singleValueCursor(prefs.getLong(key, 0));
		}

		// A type other than "string" or "long" also yields null.
		return null;
	}

	private SharedPreferences getPreferences(String name) {
		return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static MatrixCursor singleValueCursor(Object value) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"value"}, 1);
		cursor.newRow().add(value);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues value, String s, String[] as) {
		List<String> path = uri.getPathSegments();
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);
		String type = path.get(2);

		if ("string".equals(type)) {
			// commit writes synchronously, so the value is stored before update returns. The
			// result 1 is the count of changed rows.
			prefs.edit().putString(key, value.getAsString("value")).commit();
			return 1;
		} else if ("long".equals(type)) {
			// The ContentValues must hold a "value" entry that converts to a long. Otherwise
			// getAsLong gives null and unboxing it throws.
			prefs.edit().putLong(key, value.getAsLong("value")).commit();
			return 1;
		}
		return 0;
	}

	@Override
	public int delete(Uri uri, String s, String[] as) {
		List<String> path = uri.getPathSegments();
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);
		// Deleting an absent key reports 0 rows, and a present key reports 1.
		if (!prefs.contains(key)) return 0;
		prefs.edit().remove(key).commit();
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {return null;}

	@Override
	public String getType(Uri uri) {return null;}
}
