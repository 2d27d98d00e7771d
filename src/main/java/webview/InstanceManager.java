package webview;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// Pigeon instance manager: native instances known to Dart, by identifier.
public final class InstanceManager {
    private final Map<Object, Long> identifiers = Collections.synchronizedMap(new WeakHashMap<>());

    private long nextIdentifier = 65536;

    // Registers an instance made on this side; returns its new identifier.
    public synchronized long addHostCreatedInstance(Object instance) {
        identifiers.put(instance, nextIdentifier);
        return nextIdentifier++;
    }

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }
}
