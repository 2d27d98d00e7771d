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

    public static void dispatchCallbacks() {
        throw new UnsupportedOperationException("gap");
    }
}
