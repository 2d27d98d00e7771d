/*
 * Records diagnostic events to logcat and to a bounded JSON array in private preferences.
 * logThrottled drops repeats of the same level and event within a window, using a static map of
 * last times, then forwards to log. log reads, appends to, trims and writes back the stored array
 * while holding that same static map's monitor. That way writers from any store instance do not
 * overwrite each other's entries.
 */
package vendor.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Native diagnostics log: each entry goes to logcat and to the last 100 entries kept as a JSON
// array in the "native_diagnostics" preferences.
public final class NativeStateStore {
    /**
     * One minute of elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes.
     */
    private static final long THROTTLE_MILLIS = 60_000L;
    private static final Map<String, Long> LAST_LOGGED = new HashMap<>();

    public final Context context;

    public NativeStateStore(Context context, int kind) {
        this.context = context;
    }

    // The same level and event are logged at most once a minute (all stores together).
    // defaultsMask bit 8 leaves the details out.
    public static void logThrottled(NativeStateStore store, String level, String event, String message,
                                    Map<String, Object> details, int defaultsMask) {
        long now = SystemClock.elapsedRealtime();
        String key = level + ':' + event;
        synchronized (LAST_LOGGED) {
            Long last = LAST_LOGGED.get(key);
            // Example: after a pass at 0 ms, a call at 30 000 ms returns here, and one at 60 000
            // ms passes and becomes the new reference.
            if (last != null && now - last < THROTTLE_MILLIS) {
                return;
            }
            LAST_LOGGED.put(key, now);
        }
        store.log(level, event, message, (defaultsMask & 8) != 0 ? null : details);
    }

    public void log(String level, String event, String message, Map<String, Object> details) {
        // Only the level "error" maps to Log.ERROR; any other string logs at INFO.
        Log.println("error".equals(level) ? Log.ERROR : Log.INFO, "NativeState", event + ": " + message);
        synchronized (LAST_LOGGED) {
            SharedPreferences prefs = context.getSharedPreferences("native_diagnostics", Context.MODE_PRIVATE);
            JSONArray entries;
            try {
                // Unparseable stored text is discarded and the log restarts empty.
                entries = new JSONArray(prefs.getString("entries", "[]"));
            } catch (JSONException e) {
                entries = new JSONArray();
            }
            try {
                JSONObject entry = new JSONObject()
                        .put("atMillis", System.currentTimeMillis())
                        .put("level", level)
                        .put("event", event)
                        .put("message", message);
                if (details != null) {
                    entry.put("details", new JSONObject(details));
                }
                entries.put(entry);
            } catch (JSONException ignored) {
            }
            // Trims from index 0, the oldest, so the 101st entry pushes out the first.
            while (entries.length() > 100) {
                entries.remove(0);
            }
            prefs.edit().putString("entries", entries.toString()).apply();
        }
    }
}
