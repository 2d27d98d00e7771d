package app.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import core.NotificationCoordinator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.LogFlushTask;
import logging.LogRecord;
import logging.Logger;

/**
 * Buffered file logger. While enabled, each call is echoed to logcat, kept as a LogRecord in
 * pending and a LogFlushTask is posted to write pending to the file under activeTag (the log
 * directory handed to logInfo): at once while flushing is on, else batched after 10 s.
 */
public final class MotionState implements Logger {
    public final List<LogRecord> pending = new ArrayList<>();
    public final Handler handler;
    public String activeTag;
    public final NotificationCoordinator coordinator = new NotificationCoordinator();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    public final String threadName = String.valueOf(Process.myPid());
    private volatile boolean enabled;
    private volatile boolean flushing;

    public MotionState() {
        HandlerThread thread = new HandlerThread("log-writer");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private void record(String label, String tag, String message) {
        synchronized (pending) {
            pending.add(new LogRecord(this, label, tag, message));
        }
        handler.postDelayed(new LogFlushTask(this, 1), flushing ? 0 : 10_000);
    }

    @Override
    public void logVerbose(String tag, String message) {
        if (!enabled) return;
        Log.v(tag, message);
        record("V", tag, message);
    }

    @Override
    public void logDebug(String tag, String message) {
        if (!enabled) return;
        Log.d(tag, message);
        record("D", tag, message);
    }

    // Takes the log directory, not a message.
    @Override
    public void logInfo(String path) {
        activeTag = path;
    }

    @Override
    public void logWarning(String tag, String message) {
        if (!enabled) return;
        Log.w(tag, message);
        record("W", tag, message);
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
        if (!enabled) return;
        Log.e(tag, message, throwable);
        record("E", tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void logMessage(String tag, String message) {
        if (!enabled) return;
        Log.i(tag, message);
        record("I", tag, message);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Turning flushing on writes out what has been kept so far.
    @Override
    public void setFlushing(boolean flushing) {
        this.flushing = flushing;
        if (flushing) {
            handler.post(new LogFlushTask(this, 1));
        }
    }
}
