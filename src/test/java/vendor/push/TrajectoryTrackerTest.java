/*
 * Robolectric tests that drive TrajectoryTracker with AMapLocation fixes, either by calling
 * onLocation directly or through the shadow LocationManager. They advance the shadow clock and
 * main looper so the tracker's handler tasks (heartbeat, stall check, restart) run. Each test then
 * checks the status string the tracker leaves in its observation, the sessions and points written
 * to its store's SQLite tables, the snapshot maps pushed to the listener, and the point kinds
 * handed to the upload callback. Store failures are forced by dropping tables, so the tracker's
 * logging and diagnostics paths can be checked without exceptions escaping. Every test starts from
 * a fresh tracker with owner key "u1" stored.
 */
package vendor.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.DatabaseUtils;
import android.location.LocationManager;
import android.os.SystemClock;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TrajectoryTrackerTest {
    /**
     * One day in milliseconds, used to backdate sessions so they fall on an earlier local day than
     * now.
     */
    static final long DAY = 86_400_000L;
    /**
     * Every snapshot map the tracker pushes through onSnapshot, in arrival order; last() reads the
     * newest one.
     */
    final List<Map<String, Object>> snaps = new ArrayList<>();
    /**
     * Point kinds received by the upload callback. Nothing is added when upFail makes the callback
     * throw first.
     */
    final List<TrajectoryPointKind> ups = new ArrayList<>();
    /**
     * Wall-clock base for fix times. The short fx overload stamps t0 + ++n, so successive fixes
     * are exactly 1 ms apart: t0+1, t0+2, and so on.
     */
    final long t0 = System.currentTimeMillis();
    Application app;
    TrajectoryTracker tr;
    /**
     * When set, the upload lambda throws IllegalStateException before recording, so tests can show
     * upload failures are caught and logged.
     */
    boolean upFail;
    int n;

    @Before
    public void up() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted so start can register GPS requests on the shadow
        // LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The tracker compares its owner with this stored key; ownerChangeStopsTrackingAndDropsFix
        // rewrites it to trigger an owner change.
        own("u1");
        tr = tracker();
    }

    TrajectoryTracker tracker() {
        // The listener records snapshots and ignores network changes. The upload lambda records
        // each point kind unless upFail is set.
        return new TrajectoryTracker(app, new NetworkSnapshotListener() {
            public void onSnapshot(Map<String, Object> m) { snaps.add(m); }
            public void onNetworkChanged(Map<String, Object> m) { }
        }, (o, k) -> { if (upFail) throw new IllegalStateException(); ups.add(k); });
    }

    /**
     * commit() writes synchronously, so the tracker sees the new owner on its very next read.
     */
    void own(String k) { app.getSharedPreferences("native_location_upload", 0).edit().putString("owner_key", k).commit(); }

    // A fix `north` metres north of (30, 120).
    AMapLocation fx(double north, float acc, float spd, long time, int type, int trust, int err, boolean cached) {
        // The trailing constructor arguments are error code, location type, trust and cached flag.
        // Type 1, trust 1, error 0 and uncached is the combination the tests treat as a normal
        // fix; other values reach the rejection branches.
        AMapLocation l = new AMapLocation(new android.location.Location("gps"), err, type, trust, cached);
        // 111195 metres per degree of latitude, so `north` converts to a latitude offset. For
        // example, north 60 adds about 0.00054 degrees, and the distance between two fixes is the
        // difference of their `north` values.
        l.setLatitude(30 + north / 111_195.0);
        l.setLongitude(120);
        l.setAccuracy(acc);
        l.setSpeed(spd);
        l.setTime(time);
        return l;
    }

    AMapLocation fx(double north, float acc, float spd) { return fx(north, acc, spd, t0 + ++n, 1, 1, 0, false); }

    /**
     * Feeds one fix and returns the status the tracker assigned to it.
     */
    String on(AMapLocation f) { tr.onLocation(f); return tr.observation.status; }

    /**
     * Moves the shadow SystemClock forward; elapsed-time fields such as lastRequestMillis and
     * lastAcceptedMillis are compared against it.
     */
    void adv(long ms) { ShadowSystemClock.advanceBy(Duration.ofMillis(ms)); }

    /**
     * Runs the main looper for s seconds of simulated time, so delayed tasks posted on the
     * tracker's handler fire.
     */
    void idle(long s) { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    Map<String, Object> last() { return snaps.get(snaps.size() - 1); }

    /**
     * lastObservation is a nested map in the snapshot; it is null after stop, which is why the
     * null check is needed.
     */
    Object obs(String k) { Map<?, ?> o = (Map<?, ?>) last().get("lastObservation"); return o == null ? null : o.get(k); }

    List<Map<String, Object>> pts() { return (List<Map<String, Object>>) tr.store.readSnapshot("u1").get("points"); }

    /**
     * Counts sessions of one owner whose finished_at is NULL, i.e. sessions still open.
     */
    long open(String o) {
        return DatabaseUtils.longForQuery(tr.store.getReadableDatabase(),
                "SELECT COUNT(*) FROM trajectory_sessions WHERE owner_key = ? AND finished_at IS NULL", new String[]{o});
    }

    boolean logged(String s) { return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(s)); }

    /**
     * Later store calls on the dropped table throw, which exercises the tracker's failure
     * handling.
     */
    void drop(String table) { tr.store.getWritableDatabase().execSQL("DROP TABLE " + table); }

    @Test
    public void startRecordsFixesFromLocationManagerAndStopFinishesSession() {
        assertFalse(tr.isTracking);
        assertSame(MotionState.warmingUp, tr.mode);
        assertTrue(snaps.isEmpty());
        tr.start("u1");
        assertTrue(tr.isTracking);
        assertEquals(true, last().get("isTracking"));
        assertEquals("waiting", obs("status"));
        // After start, the stall check and restart tasks are queued. The heartbeat is not queued
        // until a fix is accepted (see destroyKeepsSessionAndRestartRestoresTail).
        assertTrue(tr.handler.hasCallbacks(tr.stallCheckTask) && tr.handler.hasCallbacks(tr.restartTask));
        assertTrue(logged("Location client started with stable 3000ms sampling"));
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        assertEquals(3000, lm.getLocationRequests("gps").get(0).getIntervalMillis());
        // Three fixes 3 s apart at 0, 60 and 90 m going north at 10 m/s. Only two of them end up
        // as stored points.
        for (double m : new double[]{0, 60, 90}) {
            adv(3000);
            AMapLocation f = fx(m, 5, 10);
            // The fix carries the current elapsed-realtime stamp so it is not treated as old when
            // it arrives through the LocationManager.
            f.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            lm.simulateLocation(f);
            shadowOf(getMainLooper()).idle();
        }
        List<Map<String, Object>> p = pts();
        assertEquals(2, p.size());
        assertEquals(2, p.get(1).get("sequence"));
        assertEquals("real", p.get(1).get("pointKind"));
        assertEquals(10.0, (double) p.get(1).get("speedMetersPerSecond"), 0.5);
        assertEquals(List.of(TrajectoryPointKind.REAL, TrajectoryPointKind.REAL), ups);
        assertEquals("accepted", obs("status"));
        assertEquals(5.0, obs("accuracyMeters"));
        assertFalse(((Map<?, ?>) last().get("lastObservation")).containsKey("errorCode"));
        // A 10 m/s fix yields the driving mode here.
        assertEquals("driving", last().get("mode"));
        tr.stop();
        assertFalse(tr.isTracking);
        assertNull(tr.session);
        assertNull(tr.locationClient);
        assertTrue(lm.getLocationRequests("gps").isEmpty());
        assertEquals(0, open("u1"));
        // stop clears the observation, so the final snapshot has no lastObservation.
        assertNull(last().get("lastObservation"));
        assertFalse(tr.handler.hasCallbacks(tr.heartbeatTask) || tr.handler.hasCallbacks(tr.stallCheckTask));
    }

    @Test
    public void startGuardsOwnersAndReportsStoreFailures() {
        // A blank owner is rejected before any state changes, so ownerKey stays null.
        assertThrows(IllegalArgumentException.class, () -> tr.start(" "));
        assertNull(tr.ownerKey);
        // A session opened two days earlier is not reused. After start only one session is open,
        // so the backdated one has been finished.
        TrackingSession old = tr.store.createSession(t0 - 2 * DAY, "u1");
        tr.start("u1");
        TrackingSession s = tr.session;
        assertNotEquals(old.id, s.id);
        assertEquals(1, open("u1"));
        // Starting again with the same owner keeps the same session object.
        tr.start("u1");
        assertSame(s, tr.session);
        // Switching owner finishes u1's session, opens one for u2 and logs the mismatch.
        tr.start("u2");
        assertEquals("u2", tr.ownerKey);
        assertEquals(0, open("u1"));
        assertEquals(1, open("u2"));
        assertTrue(logged("tracker_owner_mismatch"));
        tr.stop();
        // Without the points table, start still succeeds but restoring the tail fails, so tracking
        // runs with no lastPoint.
        drop("trajectory_points");
        tr.start("u1");
        assertTrue(tr.isTracking);
        assertNull(tr.lastPoint);
        assertTrue(logged("tracker_session_restore_failed"));
        tr.stop();
        // Without the sessions table, start fails outright and the tracker stays idle. It
        // publishes a fallback snapshot of four keys: not tracking, empty points and an
        // unavailable observation.
        drop("trajectory_sessions");
        tr.start("u1");
        assertFalse(tr.isTracking);
        assertNull(tr.ownerKey);
        assertTrue(logged("tracker_session_start_failed"));
        assertEquals(4, last().size());
        assertEquals(false, last().get("isTracking"));
        assertEquals(List.of(), last().get("points"));
        assertEquals("unavailable", obs("status"));
        assertTrue(logged("tracker_snapshot_read_failed"));
    }

    @Test
    public void destroyKeepsSessionAndRestartRestoresTail() {
        tr.start("u1");
        // No heartbeat is scheduled before the first accepted fix.
        assertFalse(tr.handler.hasCallbacks(tr.heartbeatTask));
        assertEquals("accepted", on(fx(0, 5, 0)));
        String id = tr.session.id;
        // Sixty idle seconds with no new fix write a heartbeat point as sequence 2; lastPoint and
        // previousPoint shift by one.
        idle(60);
        assertEquals("heartbeat", pts().get(1).get("pointKind"));
        assertEquals(2, tr.lastPoint.sequence);
        assertEquals(1, tr.previousPoint.sequence);
        assertEquals(TrajectoryPointKind.HEARTBEAT, ups.get(1));
        int before = snaps.size();
        // Unlike stop, destroy tears down the client and timers but leaves the session open and
        // publishes no snapshot.
        tr.destroy();
        assertFalse(tr.isTracking);
        assertNull(tr.locationClient);
        assertNull(tr.lastRequestMillis);
        assertFalse(tr.handler.hasCallbacks(tr.heartbeatTask) || tr.handler.hasCallbacks(tr.restartTask));
        assertEquals(before, snaps.size());
        // A new tracker on the same database finds the open session and restores the last two
        // points and the first fix's time, t0 + 1.
        TrajectoryTracker t2 = tracker();
        assertEquals(id, t2.store.findOpenSession("u1").id);
        t2.start("u1");
        assertEquals(id, t2.session.id);
        assertEquals(2, t2.lastPoint.sequence);
        assertEquals(1, t2.previousPoint.sequence);
        assertEquals(t0 + 1, (long) t2.latestFixTime);
    }

    @Test
    public void ownerChangeStopsTrackingAndDropsFix() {
        // Before start there is no owner to compare, so no change is reported.
        assertFalse(tr.checkOwnerChanged());
        tr.start("u1");
        assertFalse(tr.checkOwnerChanged());
        // With the stored owner changed, the next fix stops tracking, finishes u1's session and is
        // not stored.
        own("u2");
        tr.onLocation(fx(0, 5, 0));
        assertFalse(tr.isTracking);
        assertNull(tr.lastRequestMillis);
        assertTrue(pts().isEmpty());
        assertEquals(0, open("u1"));
        assertTrue(logged("tracker_owner_changed"));
        tr.start("u1");
        // A blank stored owner also counts as a change.
        own(" ");
        assertTrue(tr.checkOwnerChanged());
        assertFalse(tr.isTracking);
    }

    @Test
    public void onLocationRejectsUnusableFixes() {
        tr.start("u1");
        // Fixed fix times below are taken relative to this instant, captured before the 5 s clock
        // advance.
        long now = System.currentTimeMillis();
        adv(5000);
        // A null fix still counts as a callback: lastRequestMillis moves to the current elapsed
        // time while the status stays waiting.
        tr.onLocation(null);
        assertEquals(SystemClock.elapsedRealtime(), (long) tr.lastRequestMillis);
        assertEquals("waiting", tr.observation.status);
        // SDK error code 12 gives "unavailable" and exposes errorCode in the observation.
        assertEquals("unavailable", on(fx(0, 5, 0, now, 1, 1, 12, false)));
        assertEquals(12, obs("errorCode"));
        assertTrue(logged("location_sdk_error"));
        AMapLocation mock = fx(0, 5, 0);
        mock.setMock(true);
        assertEquals("mock_location", on(mock));
        // Accuracy 0 and 81 are both rejected as poor_accuracy; 70 gets a different status,
        // poor_usable_accuracy, further down.
        assertEquals("poor_accuracy", on(fx(0, 0, 0)));
        assertEquals("poor_accuracy", on(fx(0, 81, 0)));
        // Fix time 0 is invalid, 6 s ahead of now is future and 61 s behind is stale. A cached
        // flag or location type 4 both count as cached, and trust 4 is untrusted.
        assertEquals("invalid_fix_time", on(fx(0, 5, 0, 0, 1, 1, 0, false)));
        assertEquals("future_location", on(fx(0, 5, 0, now + 6000, 1, 1, 0, false)));
        assertEquals("stale_location", on(fx(0, 5, 0, now - 61_000, 1, 1, 0, false)));
        assertEquals("cached_location", on(fx(0, 5, 0, now, 1, 1, 0, true)));
        assertEquals("cached_location", on(fx(0, 5, 0, now, 4, 1, 0, false)));
        assertEquals("untrusted_location", on(fx(0, 5, 0, now, 1, 4, 0, false)));
        assertEquals("poor_usable_accuracy", on(fx(0, 70, 0)));
        // 71 m/s is rejected as an implausible speed.
        assertEquals("implausible_speed", on(fx(0, 5, 71)));
        // None of the rejected fixes wrote a point.
        assertTrue(pts().isEmpty());
        assertEquals("accepted", on(fx(0, 5, 0)));
        adv(3000);
        // This fix reuses t0 + n without incrementing n, so its time equals the previous fix's and
        // is non-increasing, even though it is 100 m away.
        assertEquals("non_increasing_fix_time", on(fx(100, 5, 0, t0 + n, 1, 1, 0, false)));
    }

    @Test
    public void restAtOnePlaceTurnsStationaryAndStaleFixesProveIt() {
        tr.start("u1");
        on(fx(0, 5, 0));
        // Nine fixes 2 m from the first, 5 s apart, each fall inside the accuracy radius. After
        // them the mode is stationary and ten samples (the first plus nine) are kept.
        for (int i = 0; i < 9; i++) {
            adv(5000);
            assertEquals("filtered_accuracy_radius", on(fx(2, 5, 0)));
        }
        assertSame(MotionState.stationary, tr.mode);
        assertEquals("stationary", tr.store.readSnapshot("u1").get("mode"));
        assertTrue(tr.motionState.isStationary);
        assertEquals(SystemClock.elapsedRealtime(), (long) tr.lastLocationMillis);
        assertEquals(t0 + n, (long) tr.latestFixTime);
        assertEquals(10, tr.recentSamples.size());
        // The fixes below are 61 s old. Stale fixes with speed 1, accuracy 61 or a 40 m offset are
        // rejected. One that is close, still and accurate is instead kept as stationary evidence.
        long old = System.currentTimeMillis() - 61_000;
        assertEquals("stale_location", on(fx(1, 5, 1, old, 1, 1, 0, false)));
        assertEquals("stale_location", on(fx(1, 61, 0, old, 1, 1, 0, false)));
        assertEquals("stale_location", on(fx(40, 5, 0, old, 1, 1, 0, false)));
        AMapLocation stale = fx(1, 5, 0, old, 1, 1, 0, false);
        assertEquals("stationary_evidence", on(stale));
        assertEquals(stale.getLatitude(), tr.stationarySample.latitude, 0);
        // A slow fix on a remembered stop is taken without probing; at rest it is a stop flush.
        tr.pendingSamples.add(new StopAnchor(t0, 30 + 25 / 111_195.0, 120, 5));
        adv(3000);
        // The fix lands on the added stop anchor 25 m north, so it is accepted as a stop_flush
        // point.
        assertEquals("accepted", on(fx(25, 5, 0)));
        assertEquals("stop_flush", pts().get(1).get("pointKind"));
    }

    @Test
    public void probeConfirmsMovementThenFastPathAndTimeFlush() {
        tr.start("u1");
        on(fx(0, 5, 0));
        // The fix is 100 m away but only 1 ms later by fix time, with the clock not advanced, so
        // it is rejected as invalid_timestamp.
        assertEquals("invalid_timestamp", on(fx(100, 5, 0)));
        adv(3000);
        // A 10 m shift is within the accuracy radius and is filtered.
        assertEquals("filtered_accuracy_radius", on(fx(10, 5, 0)));
        adv(1000);
        // 700 m in one second is an implausible speed; accuracy 50 is then too coarse for a
        // movement.
        assertEquals("implausible_speed", on(fx(700, 5, 0)));
        assertEquals("movement_quality_rejected", on(fx(100, 50, 0)));
        adv(3000);
        // A 60 m move opens a motion probe (pendingMotion). The following 40 m fix clears it while
        // still reporting confirming_motion. Moves of 60 and then 90 m confirm motion and switch
        // to driving.
        assertEquals("confirming_motion", on(fx(60, 5, 10)));
        assertNotNull(tr.pendingMotion);
        adv(3000);
        assertEquals("confirming_motion", on(fx(40, 5, 10)));
        assertNull(tr.pendingMotion);
        adv(3000);
        on(fx(60, 5, 10));
        adv(3000);
        assertEquals("accepted", on(fx(90, 5, 10)));
        assertSame(MotionState.driving, tr.mode);
        assertEquals(SystemClock.elapsedRealtime(), (long) tr.lastAcceptedMillis);
        adv(3000);
        // Only 40 m beyond the last accepted point gives waiting_distance_50m; lastAcceptedMillis
        // keeps its value.
        assertEquals("waiting_distance_50m", on(fx(130, 5, 10)));
        assertEquals(SystemClock.elapsedRealtime(), (long) tr.lastAcceptedMillis);
        adv(3000);
        assertEquals("accepted", on(fx(170, 5, 10)));
        assertEquals(3, pts().size());
        // After a 120 s gap a new motion probe starts. The fix that confirms it is stored as a
        // time_flush and uploaded with that kind.
        adv(120_000);
        assertEquals("confirming_motion", on(fx(205, 5, 5)));
        adv(3000);
        assertEquals("accepted", on(fx(215, 5, 5)));
        assertEquals("time_flush", pts().get(3).get("pointKind"));
        assertEquals(TrajectoryPointKind.TIME_FLUSH, ups.get(3));
    }

    @Test
    public void medianSpeedPicksModeAndModeWriteFailureKeepsIt() {
        tr.start("u1");
        // The mode lags the raw speed: 20 m/s first appears at step 3 but driving begins only at
        // step 5, and 40 m/s from step 6 gives highSpeed only at step 8.
        String[] want = {"walking", "cycling", "cycling", "cycling", "cycling", "driving", "driving", "driving", "highSpeed"};
        float[] speeds = {1.5f, 5, 5, 20, 20, 20, 40, 40, 40};
        for (int i = 0; i < speeds.length; i++) {
            adv(1000);
            // Before the last fix the sessions table is dropped. The mode write then fails and is
            // logged, but the in-memory mode still changes.
            if (i == 8) drop("trajectory_sessions");
            on(fx(i == 0 ? 0 : 2, 5, speeds[i]));
            assertEquals(want[i], tr.mode.wireName);
            if (i == 7) assertEquals("driving", tr.store.readSnapshot("u1").get("mode"));
        }
        assertTrue(logged("tracker_mode_write_failed"));
    }

    @Test
    public void failedWritesAndUploadsAreReportedNotThrown() {
        tr.start("u1");
        on(fx(0, 5, 0));
        TrajectoryPoint p1 = tr.lastPoint;
        // A point with sequence 2 is inserted directly, so the tracker's next insert collides with
        // it.
        tr.store.insertPoint(tr.session.id, new TrajectoryPoint(tr.session.id, "u1", 2, t0, 30, 120, 5, 0, 0, 0, 1,
                "walking", TrajectoryPointKind.REAL), 0);
        adv(3000);
        // A stop anchor at the fix's position lets the next fix be stored without a probe; its
        // write then fails.
        tr.pendingSamples.add(new StopAnchor(t0, 30 + 60 / 111_195.0, 120, 5));
        assertEquals("unavailable", on(fx(60, 5, 0)));
        // After the failed write, lastPoint is unchanged and the failure is recorded in the
        // native_diagnostics preferences with the point kind.
        assertSame(p1, tr.lastPoint);
        String diag = app.getSharedPreferences("native_diagnostics", 0).getString("entries", "");
        assertTrue(diag.contains("trajectory_point_write_failed") && diag.contains("{\"pointKind\":\"real\"}"));
        // The colliding row is removed and the upload callback made to throw. The next fix is
        // stored as sequence 2, and the upload failure is only logged with the exception's simple
        // name.
        tr.store.getWritableDatabase().execSQL("DELETE FROM trajectory_points WHERE sequence = 2");
        upFail = true;
        adv(3000);
        assertEquals("accepted", on(fx(61, 5, 0)));
        assertEquals(2, tr.lastPoint.sequence);
        assertEquals(2, pts().size());
        assertTrue(ShadowLog.getLogsForTag("TrajectoryTracker").stream()
                .anyMatch(l -> l.msg.equals("trajectory_upload_wakeup_failed: IllegalStateException")));
    }

    @Test
    public void rolloverStartsNewDaySessionOrReportsFailure() {
        long now = System.currentTimeMillis();
        // rolloverSessionIfNeeded returns null when there is no session.
        assertNull(tr.rolloverSessionIfNeeded(now));
        tr.start("u1");
        on(fx(0, 5, 0));
        TrackingSession s = tr.session;
        // A session from today is returned unchanged.
        assertSame(s, tr.rolloverSessionIfNeeded(now));
        // A session backdated two days rolls over to a new one. Two open sessions remain (the one
        // from start and the new one), so the backdated session was finished, and lastPoint is
        // reset.
        tr.session = tr.store.createSession(now - 2 * DAY, "u1");
        TrackingSession next = tr.rolloverSessionIfNeeded(now);
        assertSame(next, tr.session);
        assertEquals(2, open("u1"));
        assertNull(tr.lastPoint);
        assertTrue(logged("Trajectory session rolled over to a new local day"));
        // A session with a null owner makes the store throw SQLiteConstraintException. The session
        // is cleared and the failure goes to both the log and diagnostics.
        tr.session = new TrackingSession("x", null, now - 2 * DAY);
        assertNull(tr.rolloverSessionIfNeeded(now));
        assertNull(tr.session);
        assertTrue(ShadowLog.getLogsForTag("TrajectoryTracker").stream()
                .anyMatch(l -> l.msg.equals("trajectory_session_day_rollover_failed: SQLiteConstraintException")));
        String diag = app.getSharedPreferences("native_diagnostics", 0).getString("entries", "");
        assertTrue(diag.contains("\"event\":\"trajectory_session_day_rollover_failed\",\"message\":\"SQLiteConstraintException\""));
        // With no current session, stop leaves the session opened by start still open.
        tr.stop();
        assertEquals(1, open("u1"));
    }

    @Test
    public void watchdogsRebuildClientAndWriteHeartbeats() {
        // Before start, none of these calls queue any task.
        TrajectoryTracker.scheduleRestart(tr);
        tr.startBackgroundSampler(5);
        tr.expediteHeartbeat();
        assertFalse(tr.handler.hasCallbacks(tr.restartTask) || tr.handler.hasCallbacks(tr.stallCheckTask)
                || tr.handler.hasCallbacks(tr.heartbeatTask));
        tr.start("u1");
        tr.expediteHeartbeat();
        assertFalse(tr.handler.hasCallbacks(tr.heartbeatTask));
        on(fx(0, 5, 0));
        AMapLocationClient first = tr.locationClient;
        // After a minute with no callbacks, a heartbeat is written and the client is rebuilt once
        // (failureCount 1, new client instance).
        idle(60);
        assertEquals(2, pts().size());
        assertEquals(1, tr.failureCount);
        assertNotSame(first, tr.locationClient);
        assertTrue(logged("Location client rebuilt after callback stall"));
        // expediteHeartbeat brings the next heartbeat within 15 s instead of a full minute.
        tr.expediteHeartbeat();
        idle(15);
        assertEquals("heartbeat", pts().get(2).get("pointKind"));
        // Three rejected fixes (accuracy 90), 30 s apart, register one stall.
        for (int i = 0; i < 3; i++) {
            tr.onLocation(fx(0, 90, 0));
            idle(30);
        }
        assertEquals(1, tr.stallCount);
        // Withdrawing privacy consent makes the SDK rebuild fail. The client stays null and
        // lastRequestMillis is backdated by 60 s.
        AMapLocationClient.updatePrivacyAgree(app, false);
        tr.recoverFromStall();
        assertNull(tr.locationClient);
        assertEquals(SystemClock.elapsedRealtime() - 60_000, (long) tr.lastRequestMillis);
        assertTrue(logged("tracker_sdk_recovery_failed"));
        tr.stop();
        // After stop, recovery does nothing.
        tr.recoverFromStall();
        assertNull(tr.locationClient);
    }

    @Test
    public void geodesyHelpers() {
        // One degree due north is bearing 0 and due west is -90, so bearings are signed rather
        // than 0–360.
        assertEquals(0, TrajectoryTracker.bearingBetween(30, 120, 31, 120), 0.01);
        assertEquals(-90, TrajectoryTracker.bearingBetween(0, 0, 0, -1), 0.01);
        TrajectoryPoint p = new TrajectoryPoint("s", "u", 1, 0, 30, 120, 5, 0, 0, 0, 1, "walking", TrajectoryPointKind.REAL);
        LocationCandidate c = new LocationCandidate(30 + 100 / 111_195.0, 120, 5, 0, 0, 0, 0, 0, 1, 1, false);
        assertEquals(100, TrajectoryTracker.distanceMeters(p, c), 1);
    }

    @Test
    public void probeValuesCompareByAllFields() {
        // The constructor takes progressSteps first, then the two times; toString lists the times
        // first.
        TrajectoryMovementProbeState a = new TrajectoryMovementProbeState(1, 2, 3);
        assertEquals(a, new TrajectoryMovementProbeState(1, 2, 3));
        assertEquals(a.hashCode(), new TrajectoryMovementProbeState(1, 2, 3).hashCode());
        assertNotEquals(a, new TrajectoryMovementProbeState(1, 3, 2));
        assertEquals("TrajectoryMovementProbeState(startedAtElapsedMillis=2, lastProgressAtElapsedMillis=3, progressSteps=1)",
                a.toString());
        // Transitions compare their state by value, so a fresh equal state gives an equal
        // transition.
        TrajectoryMovementProbeTransition t = new TrajectoryMovementProbeTransition(a, false, true);
        assertEquals(t, new TrajectoryMovementProbeTransition(new TrajectoryMovementProbeState(1, 2, 3), false, true));
        assertNotEquals(t, new TrajectoryMovementProbeTransition(a, true, true));
        assertEquals(new TrajectoryMovementProbeTransition(null, true, false).hashCode(),
                new TrajectoryMovementProbeTransition(null, true, false).hashCode());
        assertEquals("TrajectoryMovementProbeTransition(state=null, confirmed=true, advanced=false)",
                new TrajectoryMovementProbeTransition(null, true, false).toString());
    }
}
