/*
 * Builds a log line's prefix once, at construction: the current time in the state's date format,
 * the state's thread name, a dash, the calling thread's id, then the priority label and a slash.
 */
package logging;

import app.camera.MotionState;

import java.util.Date;

public final class LogRecord {
    public final String prefix;
    public final String tag;
    public final String message;

    public LogRecord(MotionState state, String priorityLabel, String tag, String message) {
        this.prefix = state.dateFormat.format(new Date()) + " " + state.threadName + "-" + Thread.currentThread().getId() + " " + priorityLabel + "/";
        this.tag = tag;
        this.message = message;
    }
}
