package core;

import vendor.push.TextureLoaderRef;

// Kotlin lazy (synchronized): runs the initializer once and keeps its result, null included.
public final class LazyValue {
    private TextureLoaderRef initializer;
    private Object value;

    public LazyValue(TextureLoaderRef initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
