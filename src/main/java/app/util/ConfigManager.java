/*
 * Caches one manager per app id, each reading int settings from a private preferences file named
 * after that id; a null id shares the key "0" with an id of "0".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;

// Per-app open-SDK config (Common_* int keys), read from the preferences "OpenConfig_<appId>".
public final class ConfigManager {
    private static final HashMap<String, ConfigManager> instances = new HashMap<>();
    private final SharedPreferences prefs;

    private ConfigManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized ConfigManager getInstance(Context context, String appId) {
        String key = appId == null ? "0" : appId;
        ConfigManager manager = instances.get(key);
        if (manager == null) {
            Context app = context == null ? null : context.getApplicationContext();
            // getApplicationContext can return null, so the passed context is used instead.
            if (app == null) {
                app = context;
            }
            manager = new ConfigManager(app == null ? null : app.getSharedPreferences("OpenConfig_" + key, Context.MODE_PRIVATE));
            // With no context the manager has no preferences and every getInt gives 0; it is not
            // cached, so a later call with a context still builds a working one.
            if (app != null) {
                instances.put(key, manager);
            }
        }
        return manager;
    }

    // 0 means unset.
    public int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }
}
