/*
 * Hands out one shared WorkLogger whose debug call writes the tag and message to Android's debug
 * log.
 */
package logging;

import android.util.Log;

// cf. WorkManager Logger.get().
public final class WorkLoggerFactory {
    private static final WorkLogger LOGGER = new WorkLogger();

    private WorkLoggerFactory() {}

    public static WorkLogger get() {
        return LOGGER;
    }

    public static final class WorkLogger {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
