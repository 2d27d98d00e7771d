// Stand-in for a shrunk completer (k8.d_2, library uncertain): completes once with a value.
package k8;

import java.util.concurrent.CompletableFuture;

public final class d_2 {
    private final CompletableFuture<Object> result = new CompletableFuture<>();

    public boolean e(Object value) {
        return result.complete(value);
    }
}
