/*
 * Checks that PreferenceProvider serves the "ui" preferences through a ContentResolver. Writes go
 * through update and reads through query, both on a URI built from file, key and type. Both land
 * in the same SharedPreferences the app reads directly. Also checks the PreferenceFlags helpers,
 * which return the caller's default until a value is written and then store it in the "mpref"
 * file.
 */
package lockscreen.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * A Long is put as a long column and anything else as a string, so value must be a Long or a
     * String or the cast throws.
     */
    private int write(String key, String type, Object value) {
        ContentValues values = new ContentValues();
        if (value instanceof Long) {
            values.put("value", (Long) value);
        } else {
            values.put("value", (String) value);
        }
        // Returns the row count update reports, which the tests expect to be 1 when the value is
        // stored and 0 when the type is refused.
        return resolver.update(PreferenceProvider.buildUri(app, "ui", key, type), values, null, null);
    }

    private Cursor read(String key, String type) {
        return resolver.query(PreferenceProvider.buildUri(app, "ui", key, type), null, null, null, null);
    }

    @Test
    public void writtenValuesReadBackThroughTheResolver() {
        assertEquals("content://lockscreen.voice.preferences/ui/lock_delay/string",
                PreferenceProvider.buildUri(app, "ui", "lock_delay", "string").toString());
        assertEquals(1, write("lock_delay", "string", "30"));
        Cursor cursor = read("lock_delay", "string");
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("30", cursor.getString(cursor.getColumnIndex("value")));
        cursor.close();
        assertEquals("30", app.getSharedPreferences("ui", 0).getString("lock_delay", null));

        PreferenceWriter.putLongPreference(app, "ui", "restarting_by_system", 1L);
        cursor = read("restarting_by_system", "long");
        assertTrue(cursor.moveToFirst());
        assertEquals(1L, cursor.getLong(cursor.getColumnIndex("value")));
        cursor.close();
    }

    @Test
    public void missingKeysOtherTypesAndDeletesGiveNullOrZero() {
        // Nothing is stored yet, so the query gives a null cursor rather than an empty one.
        assertNull(read("lock_delay", "string"));
        // Only some type names are accepted; "int" stores nothing, so the read that follows still
        // finds no value.
        assertEquals(0, write("lock_delay", "int", "30"));
        assertNull(read("lock_delay", "string"));

        write("lock_delay", "string", "30");
        // A stored key read under a different type also gives null.
        assertNull(read("lock_delay", "boolean"));
        Uri uri = PreferenceProvider.buildUri(app, "ui", "lock_delay", "string");
        assertEquals(1, resolver.delete(uri, null, null));
        // A second delete of the same key removes nothing and reports 0 rows.
        assertEquals(0, resolver.delete(uri, null, null));
        assertNull(read("lock_delay", "string"));
    }

    @Test
    public void flagsDefaultUntilWritten() {
        assertEquals(7L, PreferenceFlags.readLong(app, "enable_locker", 7L));
        assertTrue(PreferenceFlags.isNotificationEnabled(app));
        PreferenceFlags.setNotificationEnabled(app, false);
        assertEquals(false, PreferenceFlags.isNotificationEnabled(app));
        PreferenceFlags.setLockerEnabled(app, true);
        assertEquals(1L, PreferenceFlags.readLong(app, "enable_locker", 7L));
        assertEquals(1L, app.getSharedPreferences("mpref", 0).getLong("enable_locker", 0));
    }
}
