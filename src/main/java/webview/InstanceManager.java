package webview;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// Pigeon instance manager: native instances known to Dart, by identifier.
public final class InstanceManager {
    private final Map<Object, Long> identifiers = Collections.synchronizedMap(new WeakHashMap<>());

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }
}
