package logging;

import app.camera.MotionState;

import core.NotificationCoordinator;

import android.os.Handler;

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
                // Mode 0 only switches flushing on; writing happens in every other mode.
                this.state.setFlushing(true);
                return;
            default:
                // Take the pending records, then write them out and always finish the coordinator.
                List list;
                // Copy and clear under the list lock so new records can be added while these are
                // written. Clearing the handler first drops every queued callback and message on
                // it.
                synchronized ((List) this.state.pending) {
                    ((Handler) this.state.handler).removeCallbacksAndMessages(null);
                    list = new ArrayList((List) this.state.pending);
                    ((List) this.state.pending).clear();
                }
                try {
                    MotionState motionState = this.state;
                    String activeTag = (String) motionState.activeTag;
                    // With no active tag the copied records are dropped, because they have already
                    // been removed from pending.
                    if (activeTag != null) {
                        ((NotificationCoordinator) motionState.coordinator).start(activeTag);
                        for (LogRecord logRecord : (List<LogRecord>) list) {
                            ((NotificationCoordinator) this.state.coordinator).submit(logRecord.prefix, logRecord.tag, logRecord.message);
                        }
                    }
                    // A failure in finish is swallowed. An exception from start or submit still
                    // reaches finish.
                    try {
                        ((NotificationCoordinator) this.state.coordinator).finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Exception error) {
                    try {
                        ((NotificationCoordinator) this.state.coordinator).finish();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (Throwable throwable) {
                    try {
                        ((NotificationCoordinator) this.state.coordinator).finish();
                    } catch (Exception ignored) {
                    }
                    // Non-Exception throwables are rethrown, but only after finish has been
                    // attempted.
                    throw throwable;
                }
        }
    }
}
