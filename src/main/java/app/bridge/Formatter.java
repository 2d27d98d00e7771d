/*
 * Static helpers with no shared state, each taking everything it needs as arguments.
 */
package app.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stateless default, log and list helpers.
public final class Formatter {
    public static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Appends to the caller's builder in place, so the builder keeps the error message after the
     * call.
     */
    public static void appendAndLog(Exception e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    public static List<Object> create() {
        return Collections.synchronizedList(new ArrayList<>());
    }
}
