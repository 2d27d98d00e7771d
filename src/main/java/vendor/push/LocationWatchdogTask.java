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

    // Stores a "heartbeat" point 60 s after the last write, at the newest fix near the previous
    // point (else at the last point), and reschedules itself. previousPoint stays the distance base.
    private void heartbeat() {
        TrajectoryTracker t = tracker;
        TrackingSession session = t.rolloverSessionIfNeeded(System.currentTimeMillis());
        TrajectoryPoint last = t.lastPoint;
        if (session == null || last == null) {
            return;
        }
        LocationCandidate s = t.stationarySample;
        TrajectoryPoint point = new TrajectoryPoint(session.id, session.ownerKey, last.sequence + 1,
                Math.max(System.currentTimeMillis(), last.recordedAtMillis + 1L), s != null ? s.latitude : last.latitude,
                s != null ? s.longitude : last.longitude, s != null ? s.accuracyMeters : last.accuracyMeters, 0.0,
                s != null ? s.bearingDegrees : last.bearingDegrees, s != null ? s.altitudeMeters : last.altitudeMeters,
                s != null ? s.locationType : last.locationType, t.mode.wireName, TrajectoryPointKind.HEARTBEAT);
        if (!t.writePoint(session, point, 0.0)) {
            t.handler.postDelayed(this, 60_000L);
            return;
        }
        t.scheduleUpload(session.ownerKey, TrajectoryPointKind.HEARTBEAT);
        t.lastPoint = point;
        t.lastWriteMillis = SystemClock.elapsedRealtime();
        t.scheduleHeartbeat();
        t.publishSnapshot();
    }
}
