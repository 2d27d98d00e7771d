/*
 * Validates timeouts and freezes lists for the HTTP client.
 */
package netutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpUtil {
    // A timeout in milliseconds, checked to fit an int.
    public static int checkDuration(long millis) {
        // Both bounds are inclusive: 0 and Integer.MAX_VALUE pass, while -1 and 2147483648 throw.
        if (millis < 0) throw new IllegalArgumentException("timeout < 0");
        if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("timeout too large.");
        return (int) millis;
    }

    public static <T> List<T> toImmutableList(List<T> list) {
        // Copies first, so the result stays the same when the source list changes.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
