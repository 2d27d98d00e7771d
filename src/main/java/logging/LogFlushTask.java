/*
 * Runnable over a shared MotionState with two modes. Mode 0 only switches the state into flushing,
 * and any other mode drains the pending LogRecord list and writes each record through the state's
 * coordinator. Taking and clearing the snapshot happens under the pending list's lock, and writing
 * happens after that lock is released.
 */
package logging;

import app.camera.MotionState;

import java.util.ArrayList;
import java.util.List;

public final class LogFlushTask implements Runnable {
    public final int mode;
    public final MotionState state;

    public LogFlushTask(MotionState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                this.state.setFlushing(true);
                return;
            default:
                // Take the pending records, then write them out and always finish the coordinator.
                List list;
                synchronized (this.state.pending) {
                    // Queued handler callbacks and messages are dropped inside the same lock as
                    // the snapshot.
                    this.state.handler.removeCallbacksAndMessages(null);
                    list = new ArrayList(this.state.pending);
                    this.state.pending.clear();
                }
                // finish is called on every path: exceptions from writing or finishing are
                // swallowed, and an Error is rethrown after finish.
                try {
                    String activeTag = this.state.activeTag;
                    // With no active tag the drained records are discarded and only finish runs.
                    if (activeTag != null) {
                        this.state.coordinator.start(activeTag);
                        for (LogRecord logRecord : (List<LogRecord>) list) {
                            this.state.coordinator.submit(logRecord.prefix, logRecord.tag, logRecord.message);
                        }
                    }
                    try {
                        this.state.coordinator.finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Exception error) {
                    try {
                        this.state.coordinator.finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Throwable throwable) {
                    try {
                        this.state.coordinator.finish();
                    } catch (Exception ignored) {
                    }
                    throw throwable;
                }
        }
    }
}
