/*
 * Copies every saved preference into one static table as text, replacing what the table held
 * before.
 */
package app.web.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

/** Values kept across starts (the launch page's choices), cached in memory. */
public final class PrefsCache {

    public static final String PREFS_NAME = "prefs_cache";
    public static final Hashtable values = new Hashtable();

    public static void load(Context context) {
        // The table is cleared first, so keys removed from storage do not stay in it.
        values.clear();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS_NAME, 0).getAll().entrySet()) {
            // Each value is stored in its String.valueOf form, e.g. true becomes "true".
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }
}
