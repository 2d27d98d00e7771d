package vendor.push;

import android.os.SystemClock;

public final class LocationWatchdogTask implements Runnable {
    public final TrajectoryTracker tracker;
    // 0 heartbeat, 1 stall check, 2 restart.
    public final int kind;

    public LocationWatchdogTask(TrajectoryTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        TrajectoryTracker t = tracker;
        if (!t.isTracking) {
            return;
        }
        switch (kind) {
            case 0:
                heartbeat();
                return;
            case 1: {
                // No AMap callback at all for 60 s rebuilds the client; otherwise check again
                // when the 60 s are up.
                Long last = t.lastRequestMillis;
                long since = last == null ? 60_000L : SystemClock.elapsedRealtime() - last;
                if (since >= 60_000L) {
                    t.failureCount++;
                    t.recoverFromStall();
                } else {
                    t.startBackgroundSampler(60_000L - since);
                }
                return;
            }
            default:
                // Posted 90 s after the last usable fix: the client is rebuilt.
                t.stallCount++;
                t.recoverFromStall();
        }
    }

    // Stores a "heartbeat" point 60 s after the last write and reschedules itself.
    private void heartbeat() {
        throw new UnsupportedOperationException("gap");
    }
}
