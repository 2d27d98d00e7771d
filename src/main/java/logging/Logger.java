/*
 * Logging contract implemented by LogController, which forwards each call to a MotionState; of the
 * log methods, only logInfo takes no tag.
 */
package logging;

public interface Logger {
    void logDebug(String tag, String message);

    void logError(String tag, String message, Throwable throwable);

    void logInfo(String message);

    void logMessage(String tag, String message);

    void logVerbose(String tag, String message);

    void logWarning(String tag, String message);

    void setEnabled(boolean enabled);

    void setFlushing(boolean flushing);
}
