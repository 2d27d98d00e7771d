package vendor.push;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function0;

public final class CallbackRegistry {
    // Notified when the signed-in owner or its token changes.
    public static final CopyOnWriteArraySet<Function0> listeners = new CopyOnWriteArraySet<>();
    // Notified when the authentication is invalidated.
    public static final CopyOnWriteArraySet<Function0> dispatchers = new CopyOnWriteArraySet<>();

    private CallbackRegistry() {
    }

    // Runs the auth-invalidation callbacks.
    public static void dispatchCallbacks() {
        for (Function0 dispatcher : dispatchers) {
            dispatcher.invoke();
        }
    }
}
