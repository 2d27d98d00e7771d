/*
 * Keeps one callback per action string in a single shared instance; getListener removes the entry
 * as it returns it, so asking twice for the same action gives null the second time.
 */
package app.ui;

import app.callback.RequestCallback;
import java.util.HashMap;

// Pending QQ UI listeners keyed by action; a listener is handed out once.
public final class UiListenerManager {
    private static UiListenerManager instance;
    private final HashMap<String, RequestCallback> listeners = new HashMap<>();

    public static synchronized UiListenerManager getInstance() {
        if (instance == null) {
            instance = new UiListenerManager();
        }
        return instance;
    }

    /**
     * A second set for the same action replaces the earlier callback.
     */
    public void setListener(String action, RequestCallback listener) {
        synchronized (listeners) {
            listeners.put(action, listener);
        }
    }

    public RequestCallback getListener(String action) {
        synchronized (listeners) {
            return listeners.remove(action);
        }
    }
}
