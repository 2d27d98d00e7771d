package vendor.push;

import functions.ReadyListener;

import java.util.concurrent.CopyOnWriteArraySet;

public final class CallbackRegistry {
    // Notified when the signed-in owner or its token changes.
    public static final CopyOnWriteArraySet<ReadyListener> listeners = new CopyOnWriteArraySet<>();
    // Notified when the authentication is invalidated.
    public static final CopyOnWriteArraySet<ReadyListener> dispatchers = new CopyOnWriteArraySet<>();

    private CallbackRegistry() {
    }

    // Runs the auth-invalidation callbacks.
    public static void dispatchCallbacks() {
        for (ReadyListener dispatcher : dispatchers) {
            dispatcher.invoke();
        }
    }
}
