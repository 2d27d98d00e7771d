/*
 * Runs a location-tracking pipeline: an AMap location client delivers fixes, each fix is checked
 * for quality, fed through a movement-confirmation probe and a stationary detector, and the
 * accepted ones are written as numbered trajectory points into one session per owner and local
 * day. start(ownerKey) opens or resumes a session, restores the stored tail of points and starts
 * the client. stop() or destroy() ends the run. All filtering state lives in mutable fields that
 * onLocation reads and rewrites on every fix. Three watchdog tasks are posted on the main-looper
 * handler and rescheduled as fixes arrive. Every state change ends in publishSnapshot, which
 * merges the stored snapshot with the latest observation and hands it to the sink.
 */
package vendor.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.nativelocation.NativeLocationHub;
import app.push.LocationDatabase;
import logging.LogController;

import kotlin.text.StringsKt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Its fields are public and mutable with no synchronization, and rejected fixes also update the
 * motion model.
 */
public final class TrajectoryTracker {
    public final Context context;
    public final LocationDatabase store;
    public final NetworkSnapshotListener sink;
    public final TrackingReducer uploader;
    public final NativeStateStore diagnostics;
    public final NativeLocationHub ownerPrefs;
    /**
     * Bound to the main looper, so every watchdog task posted here runs on the main thread,
     * whichever thread schedules it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each task is a single instance told apart by its integer argument. removeCallbacks matches
     * by instance, so rescheduling one task cancels only that task's pending post.
     */
    public final LocationWatchdogTask heartbeatTask = new LocationWatchdogTask(this, 0);
    public final LocationWatchdogTask stallCheckTask = new LocationWatchdogTask(this, 1);
    public final LocationWatchdogTask restartTask = new LocationWatchdogTask(this, 2);
    /**
     * Speeds of up to the six most recent coarse-motion fixes. Their median picks the motion mode,
     * and the deque is cleared when the device is judged stationary.
     */
    public final ArrayDeque<Double> recentSpeeds = new ArrayDeque<>();
    /**
     * Fixes that passed the heartbeat radius check within the last 45 s of elapsed realtime. The
     * stationary detector uses them as evidence that the device has not moved.
     */
    public final ArrayDeque<LocationCandidate> recentSamples = new ArrayDeque<>();
    /**
     * Stop anchors in ascending recorded-time order. Anchors older than 30 minutes relative to the
     * fix time are pruned from the front. A slow fix that lands within an anchor's radius is
     * accepted without probing.
     */
    public final ArrayDeque<StopAnchor> pendingSamples = new ArrayDeque<>();
    /**
     * Only two members are used: busy marks that motion was seen since the last stationary
     * verdict, and target holds the elapsedRealtime Long at which the current unmoved streak
     * began.
     */
    public final LogController stationaryDetector = new LogController();
    public AMapLocationClient locationClient;
    public String ownerKey;
    public TrackingSession session;
    public TrajectoryPoint lastPoint;
    public TrajectoryPoint previousPoint;
    /**
     * Both hold elapsedRealtime of the last successful point write. They are null after start, so
     * time checks fall back to the restored point's wall-clock time.
     */
    public Long lastWriteMillis;
    public Long lastPointMillis;
    public boolean isTracking;
    public LocationObservation observation;
    public MovementProbe pendingMotion;
    public LocationCandidate lastSample;
    public LocationCandidate stationarySample;
    public MotionAssessment motionState;
    /**
     * Set from elapsedRealtime on every callback, including error callbacks.
     */
    public Long lastRequestMillis;
    /**
     * Refreshed only by fixes that pass the quality or heartbeat checks. It is reset at start and
     * after a client rebuild.
     */
    public Long lastLocationMillis;
    /**
     * Highest fix time seen. A fix whose time is not later than this loses its reliable flag.
     */
    public Long latestFixTime;
    /**
     * ElapsedRealtime of the last confirmed movement assessment. It gates the fast confirmation
     * path in onLocation.
     */
    public Long lastAcceptedMillis;
    public boolean motionConfirmed;
    public int failureCount;
    public int stallCount;
    /**
     * Every run starts in warmingUp. Its policy supplies the minimum movement distance, and its
     * wireName is stored on the session row and on each point.
     */
    public MotionState mode = MotionState.warmingUp;

    /**
     * Only builds collaborators; nothing is scheduled and no client exists until start runs. The
     * database helper gets the caller's context, while diagnostics and the owner preferences get
     * the application context.
     */
    public TrajectoryTracker(Context context, NetworkSnapshotListener snapshotSink, TrackingReducer trackingReducer) {
        this.store = new LocationDatabase(context);
        this.sink = snapshotSink;
        this.uploader = trackingReducer;
        this.context = context.getApplicationContext();
        this.diagnostics = new NativeStateStore(this.context, 0);
        this.ownerPrefs = new NativeLocationHub(this.context);
    }

    /**
     * Uses Location.bearingTo, which returns degrees east of true north in roughly the -180 to 180
     * range. The probe later folds the difference of two such bearings into 0–180.
     */
    public static double bearingBetween(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        Location from = new Location("");
        from.setLatitude(fromLatitude);
        from.setLongitude(fromLongitude);
        Location to = new Location("");
        to.setLatitude(toLatitude);
        to.setLongitude(toLongitude);
        return from.bearingTo(to);
    }

    /**
     * Returns the first result of Location.distanceBetween, the ellipsoidal distance in meters,
     * narrowed from float.
     */
    public static double distanceMeters(TrajectoryPoint point, LocationCandidate candidate) {
        float[] results = new float[1];
        Location.distanceBetween(point.latitude, point.longitude, candidate.latitude, candidate.longitude, results);
        return results[0];
    }

    /**
     * start and recoverFromStall both use these options, so a rebuilt client samples exactly like
     * the first one. Sampling is high accuracy every 3 s, GPS first with a 10 s timeout, with no
     * caching, mock fixes, sensors or address lookup.
     */
    public static AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(3000L);
        option.setDeviceModeDistanceFilter(0.0F);
        option.setNeedAddress(false);
        option.setMockEnable(false);
        option.setLocationCacheEnable(false);
        option.setSensorEnable(false);
        option.setGpsFirst(true);
        option.setGpsFirstTimeout(10000L);
        return option;
    }

    /**
     * Cancels any pending restart and, only while tracking, reposts it 90 s out. Every usable fix
     * calls this, so the restart task fires only after 90 s without one. Calling it after tracking
     * stopped simply cancels it.
     */
    public static void scheduleRestart(TrajectoryTracker tracker) {
        tracker.handler.removeCallbacks(tracker.restartTask);
        if (!tracker.isTracking) {
            return;
        }
        tracker.handler.postDelayed(tracker.restartTask, 90_000L);
    }

    /**
     * Returns true only when the insert completed. Any Throwable is caught and logged by class
     * name with the point kind label, so the caller keeps its in-memory chain unchanged on
     * failure.
     */
    public final boolean writePoint(TrackingSession session, TrajectoryPoint point, double distanceMeters) {
        Throwable failure = null;
        try {
            store.insertPoint(session.id, point, distanceMeters);
        } catch (Throwable t) {
            failure = t;
        }
        if (failure != null) {
            String simpleName = failure.getClass().getSimpleName();
            Map<String, Object> details = Collections.<String, Object>singletonMap("pointKind", point.kind.label);
            NativeStateStore.logThrottled(diagnostics, "error", "trajectory_point_write_failed", simpleName, details, 16);
        }
        return failure == null;
    }

    /**
     * Unlike stop, this does not finish the session or clear trajectory state, but it does close
     * the store. Clearing isTracking first makes onLocation ignore later callbacks and turns the
     * scheduling helpers into no-ops.
     */
    public final void destroy() {
        isTracking = false;
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(stallCheckTask);
        handler.removeCallbacks(restartTask);
        lastRequestMillis = null;
        lastLocationMillis = null;
        lastAcceptedMillis = null;
        // stopLocation and onDestroy share one try, so a throw from stopLocation skips onDestroy.
        // The reference is still dropped below either way.
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            if (locationClient != null) {
                locationClient.onDestroy();
            }
        } catch (Throwable t) {
            reportFailure("tracker_sdk_destroy_failed", t);
        }
        locationClient = null;
        try {
            store.close();
        } catch (Throwable t) {
            reportFailure("tracker_store_close_failed", t);
        }
    }

    /**
     * Returns the current session unchanged while it started on the same local day as now.
     * Otherwise it finishes that session, opens a new one for the same owner and resets the point
     * chain. Returns null when there is no session or the rollover fails, and onLocation then
     * stores nothing until start sets a session again.
     */
    public final TrackingSession rolloverSessionIfNeeded(long now) {
        TrackingSession current = this.session;
        if (current == null) {
            return null;
        }
        String owner = current.ownerKey;
        if (NativeBackgroundRuntime.isSameDay(current.startedAtMillis, now)) {
            return current;
        }
        try {
            store.finishSession(now, current.id, owner);
            TrackingSession next = store.createSession(now, owner);
            this.session = next;
            // With lastPoint cleared, sequences restart at 1. With previousPoint cleared, the
            // first fix of the new day is judged as a session's first point, with no distance
            // filter.
            this.lastPoint = null;
            this.previousPoint = null;
            this.lastWriteMillis = null;
            this.lastPointMillis = null;
            this.pendingMotion = null;
            this.motionConfirmed = false;
            this.pendingSamples.clear();
            diagnostics.log("info", "trajectory_session_day_rollover", "Started a new local-day trajectory session",
                    Collections.emptyMap());
            Log.i("TrajectoryTracker", "Trajectory session rolled over to a new local day");
            return next;
        } catch (Throwable t) {
            // Dropping the session keeps later fixes from being written against a session whose
            // finish or successor state is unknown.
            this.session = null;
            reportFailure("trajectory_session_day_rollover_failed", t);
            return null;
        }
    }

    /**
     * Fixes are ignored unless tracking is on and the stored owner still matches;
     * checkOwnerChanged may call stop itself. Each fix then passes, in order, through SDK error
     * and mock checks, quality classification, the heartbeat radius check, movement assessment,
     * the stationary and mode update, rejection reporting, day rollover, the storage decision and
     * the write. Almost every exit sets an observation status and publishes a snapshot.
     */
    public final void onLocation(AMapLocation location) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isTracking && !checkOwnerChanged()) {
            // Any callback, even a null or failed one, proves the client is alive. So the failure
            // counter resets and the stall check is pushed 60 s out before the payload is
            // examined.
            lastRequestMillis = SystemClock.elapsedRealtime();
            failureCount = 0;
            startBackgroundSampler(60_000L);
            // A null fix only discards the pending probe. It publishes nothing.
            if (location == null) {
                pendingMotion = null;
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // SDK errors publish an unavailable status carrying the error code, and the
            // diagnostics log is throttled.
            if (location.getErrorCode() != 0) {
                pendingMotion = null;
                observation = new LocationObservation("unavailable", currentTimeMillis, null, null, location.getErrorCode(), 12);
                Map<String, Object> details = Collections.<String, Object>singletonMap("errorCode", location.getErrorCode());
                NativeStateStore.logThrottled(diagnostics, "error", "location_sdk_error", "AMap returned a location error", details, 16);
                publishSnapshot();
                return;
            }
            if (location.isMock()) {
                pendingMotion = null;
                observation = new LocationObservation("mock_location", currentTimeMillis, (double) location.getAccuracy(),
                        location.getLocationType(), null, 16);
                publishSnapshot();
                return;
            }
            // Only accuracy in (0, 80] meters continues. Anything else falls through to the
            // poor_accuracy status at the end of the method.
            if (!(location.getAccuracy() <= 0.0F) && !(location.getAccuracy() > 80.0F)) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double accuracy = location.getAccuracy();
                double rawSpeed = location.getSpeed();
                // Negative reported speeds are clamped to zero before any threshold comparison.
                double speed = rawSpeed < 0.0 ? 0.0 : rawSpeed;
                double bearing = location.getBearing();
                double altitude = location.getAltitude();
                long locationTime = location.getTime();
                int provider = location.getLocationType();
                int trustedLevel = location.getTrustedLevel();
                boolean fixLastLocation = location.isFixLastLocation();
                LocationCandidate candidate = new LocationCandidate(latitude, longitude, accuracy, speed, bearing, altitude,
                        locationTime, elapsedRealtime, provider, trustedLevel, fixLastLocation);
                // Captured before latestFixTime can advance below, so the increasing-time check
                // compares against fixes before this one.
                Long latestFix = latestFixTime;

                // Classify the fix before any movement logic runs.
                TrajectoryCandidateQuality quality;
                // Rules are tried in order: a non-positive fix time is invalid, more than 5 s in
                // the future is future, older than 60 s is stale, and a last-location fix or
                // location type 4 or 9 is cached. Trusted level 4 is untrusted. Otherwise the
                // usable flag needs accuracy ≤ 60, and the reliable flag also needs accuracy ≤ 40,
                // a trusted level other than 3 and an increasing fix time. Example: a fresh fix at
                // 30 m whose time equals latestFixTime is usable but not reliable, with reason
                // non_increasing_fix_time.
                if (!(accuracy <= 0.0) && !(accuracy > 80.0)) {
                    if (locationTime <= 0L) {
                        quality = new TrajectoryCandidateQuality("invalid_fix_time", false, false);
                    } else {
                        long age = currentTimeMillis - locationTime;
                        if (age < -5_000L) {
                            quality = new TrajectoryCandidateQuality("future_location", false, false);
                        } else if (age > 60_000L) {
                            quality = new TrajectoryCandidateQuality("stale_location", false, false);
                        } else if (!fixLastLocation && provider != 4 && provider != 9) {
                            if (trustedLevel == 4) {
                                quality = new TrajectoryCandidateQuality("untrusted_location", false, false);
                            } else {
                                boolean isUsableFix = accuracy <= 60.0;
                                boolean isIncreasing = !(latestFix != null && locationTime <= latestFix.longValue());
                                boolean isReliable = accuracy <= 40.0 && trustedLevel != 3 && isIncreasing;
                                String reason = !isUsableFix ? "poor_usable_accuracy"
                                        : !isIncreasing ? "non_increasing_fix_time" : null;
                                quality = new TrajectoryCandidateQuality(reason, isUsableFix, isReliable);
                            }
                        } else {
                            quality = new TrajectoryCandidateQuality("cached_location", false, false);
                        }
                    }
                } else {
                    quality = new TrajectoryCandidateQuality("poor_accuracy", false, false);
                }
                boolean canSupportHeartbeat = quality.canSupportHeartbeat;
                String rejectionReason = quality.rejectionReason;
                boolean canSupportMovement = quality.canSupportMovement;
                // With neither flag set the fix is rejected outright. Only a stale fix gets a
                // second look as stationary evidence.
                if (!canSupportHeartbeat && !canSupportMovement) {
                    String recoveryKind = rejectionReason == null ? "unusable_location" : rejectionReason;
                    if (recoveryKind.equals("stale_location")) {
                        // A stale but low-speed fix near the last point can still prove the device is at rest.
                        TrajectoryPoint previous = this.previousPoint;
                        boolean stationary;
                        // Stale evidence needs a stored previous point and a last assessment of
                        // stationary. The fix must not be cached or untrusted, and its speed must
                        // be finite and below 0.7 m/s; the abs test rejects NaN and infinity.
                        if (previous != null && this.motionState != null && this.motionState.isStationary && !fixLastLocation
                                && provider != 4 && provider != 9 && trustedLevel != 4
                                && Math.abs(speed) <= Double.MAX_VALUE && !(speed >= 0.7)) {
                            stationary = isStationary(previous, candidate, distanceMeters(previous, candidate));
                        } else {
                            stationary = false;
                        }
                        // Stationary evidence refreshes the heartbeat sample and reschedules the
                        // heartbeat. It returns before the liveness block, so it does not reset
                        // the stall counter or the restart timer.
                        if (stationary) {
                            stationarySample = candidate;
                            observation = new LocationObservation("stationary_evidence", currentTimeMillis,
                                    (double) location.getAccuracy(), location.getLocationType(), null, 16);
                            scheduleHeartbeat();
                            publishSnapshot();
                            return;
                        }
                    }
                    // Rejected fixes drop any in-progress movement probe, so confirmation has to
                    // start again from a good fix.
                    pendingMotion = null;
                    observation = new LocationObservation(recoveryKind, currentTimeMillis, (double) location.getAccuracy(),
                            location.getLocationType(), null, 16);
                    publishSnapshot();
                    return;
                }
                // Reported speeds above 70 m/s (252 km/h) are treated as implausible before any
                // distance work.
                if (speed > 70.0) {
                    pendingMotion = null;
                    observation = new LocationObservation("implausible_speed", currentTimeMillis,
                            (double) location.getAccuracy(), location.getLocationType(), null, 16);
                    publishSnapshot();
                    return;
                }

                // A heartbeat sample must lie within the combined accuracy radius of the previous point.
                boolean supportsHeartbeat;
                // The heartbeat radius is max(15, 1.2 × combined accuracy), capped at 60 m.
                // Example: 20 m and 30 m accuracies give √1300 ≈ 36.1, × 1.2 ≈ 43.3 m. Without a
                // previous point any fix with the usable flag qualifies.
                if (canSupportHeartbeat) {
                    if (!(accuracy > 60.0)) {
                        TrajectoryPoint previous = this.previousPoint;
                        if (previous != null) {
                            double max = Math.max(15.0, Math.sqrt(accuracy * accuracy + previous.accuracyMeters * previous.accuracyMeters) * 1.2);
                            double radius = max > 60.0 ? 60.0 : max;
                            supportsHeartbeat = distanceMeters(previous, candidate) < radius;
                        } else {
                            supportsHeartbeat = true;
                        }
                    } else {
                        supportsHeartbeat = false;
                    }
                } else {
                    supportsHeartbeat = false;
                }
                // Only fixes with the reliable flag or the heartbeat check count for liveness.
                // latestFixTime only moves forward because of the max.
                if (canSupportMovement || supportsHeartbeat) {
                    lastLocationMillis = elapsedRealtime;
                    latestFixTime = Math.max(latestFixTime != null ? latestFixTime.longValue() : Long.MIN_VALUE, locationTime);
                    stallCount = 0;
                    scheduleRestart(this);
                }
                if (supportsHeartbeat) {
                    stationarySample = candidate;
                }
                // Rescheduled for every fix that got this far, whether or not it is later stored.
                scheduleHeartbeat();

                // Raw speed between consecutive fixes: distance over receipt interval. Example: 12
                // m in 3 s gives 4 m/s. It is zero for the first fix or a non-positive interval,
                // and an assessment speed can replace it later.
                LocationCandidate last = this.lastSample;
                double speedDisplay;
                if (last == null) {
                    speedDisplay = 0.0;
                } else {
                    double seconds = (elapsedRealtime - last.receivedElapsedRealtime) / 1000.0;
                    if (seconds <= 0.0) {
                        speedDisplay = 0.0;
                    } else {
                        float[] results = new float[1];
                        Location.distanceBetween(last.latitude, last.longitude, latitude, longitude, results);
                        speedDisplay = results[0] / seconds;
                    }
                }

                TrajectoryPoint previous = this.previousPoint;
                CandidateAssessment assessment;
                // The first point of a session is accepted if it passes the usable check.
                // Otherwise it carries the classification reason.
                if (previous == null) {
                    if (canSupportHeartbeat) {
                        assessment = new CandidateAssessment(null);
                    } else {
                        assessment = new CandidateAssessment(rejectionReason != null ? rejectionReason : "movement_quality_rejected");
                    }
                } else {
                    // Prefers elapsedRealtime since the last write. After a restart, when no write
                    // has happened yet, it uses the fix's wall-clock time minus the restored
                    // point's recorded time.
                    long elapsed;
                    if (this.lastPointMillis != null) {
                        elapsed = elapsedRealtime - this.lastPointMillis.longValue();
                    } else {
                        elapsed = locationTime - previous.recordedAtMillis;
                    }
                    // A zero or negative interval cannot yield a speed, so the fix is rejected and
                    // the probe reset.
                    if (elapsed <= 0L) {
                        pendingMotion = null;
                        assessment = new CandidateAssessment("invalid_timestamp");
                    } else {
                        double distance = distanceMeters(previous, candidate);
                        double impliedSpeed = distance / (elapsed / 1000.0);
                        // Implied speed from the previous stored point. Example: 600 m over 3 s is
                        // 200 m/s, which is over 150 and rejected.
                        if (impliedSpeed > 150.0) {
                            pendingMotion = null;
                            assessment = new CandidateAssessment("implausible_speed");
                        } else {
                            double accuracySquared = accuracy * accuracy;
                            double combinedAccuracy = Math.sqrt(accuracySquared + previous.accuracyMeters * previous.accuracyMeters);
                            // The labeled block lets the anchor and fast-confirmation paths leave
                            // with their assessment already set, skipping the probe logic.
                            assess:
                            {
                                // A fix must be farther than max(mode minimum, 1.5 × combined
                                // accuracy). Example: two 10 m accuracies give √200 ≈ 14.1, × 1.5
                                // ≈ 21.2 m, so a 15 m move is filtered unless the mode minimum is
                                // larger.
                                if (distance < Math.max(mode.policy.minDistanceMeters, combinedAccuracy * 1.5)) {
                                    pendingMotion = null;
                                    assessment = new CandidateAssessment("filtered_accuracy_radius");
                                } else if (!canSupportMovement) {
                                    pendingMotion = null;
                                    assessment = new CandidateAssessment(rejectionReason == null ? "movement_quality_rejected" : rejectionReason);
                                } else {
                                    // Holds the sign of speed − 0.7 m/s, so negative means a slow
                                    // fix.
                                    int speedComparison = speed > 0.7 ? 1 : speed == 0.7 ? 0 : -1;
                                    if (speedComparison < 0 && !(accuracy > 60.0)) {
                                        // Slow samples that land on a recent anchor are accepted without confirmation.
                                        ArrayDeque<StopAnchor> anchors = this.pendingSamples;
                                        // Pruning assumes ascending recorded times and stops at
                                        // the first anchor within 30 minutes of this fix's time.
                                        while (!anchors.isEmpty() && locationTime - anchors.getFirst().recordedAtMillis > 1_800_000L) {
                                            anchors.removeFirst();
                                        }
                                        for (StopAnchor anchor : anchors) {
                                            // Uses the same capped radius rule as the heartbeat
                                            // check, with the anchor's accuracy in place of the
                                            // previous point's.
                                            double max = Math.max(15.0, Math.sqrt(anchor.accuracyMeters * anchor.accuracyMeters + accuracySquared) * 1.2);
                                            if (max > 60.0) {
                                                max = 60.0;
                                            }
                                            float[] results = new float[1];
                                            Location.distanceBetween(anchor.latitude, anchor.longitude, candidate.latitude,
                                                    candidate.longitude, results);
                                            // A slow fix near a known stop anchor is confirmed
                                            // with speed 0 and clears the probe.
                                            if (results[0] < max) {
                                                pendingMotion = null;
                                                assessment = new CandidateAssessment(null, true, 0.0);
                                                break assess;
                                            }
                                        }
                                    }
                                    // Fast path while moving credibly: it needs a confirmation
                                    // within the last 30 s, accuracy ≤ 12 m, a jump of 30–100 m
                                    // and an implied speed ≥ 3 m/s. Example: 45 m over 10 s gives
                                    // 4.5 m/s, which is confirmed at that speed.
                                    if (this.motionState != null && this.motionState.hasCredibleMovement) {
                                        if (lastAcceptedMillis != null) {
                                            long sinceAccepted = elapsedRealtime - lastAcceptedMillis.longValue();
                                            if (0L <= sinceAccepted && sinceAccepted < 30_001L && accuracy <= 12.0 && distance >= 30.0
                                                    && distance <= 100.0 && impliedSpeed >= 3.0) {
                                                assessment = new CandidateAssessment(null, true, impliedSpeed);
                                                break assess;
                                            }
                                        }
                                    }
                                    MovementProbe probe = this.pendingMotion;
                                    // The first movement-capable fix past the distance filter
                                    // opens a probe at zero steps. It is reported as still
                                    // confirming rather than stored.
                                    if (probe == null) {
                                        pendingMotion = new MovementProbe(candidate, new TrajectoryMovementProbeState(0,
                                                candidate.receivedElapsedRealtime, candidate.receivedElapsedRealtime));
                                        assessment = new CandidateAssessment("confirming_motion");
                                    } else {
                                        // Both probe and candidate are measured from the last
                                        // stored point, so progress means moving farther from it
                                        // along a similar bearing.
                                        LocationCandidate probeCandidate = probe.candidate;
                                        double probeDistance = distanceMeters(previous, probeCandidate);
                                        double candidateDistance = distanceMeters(previous, candidate);
                                        float[] results = new float[1];
                                        Location.distanceBetween(probeCandidate.latitude, probeCandidate.longitude,
                                                candidate.latitude, candidate.longitude, results);
                                        double stepDistance = results[0];
                                        double stepAccuracy = Math.sqrt(probeCandidate.accuracyMeters * probeCandidate.accuracyMeters + accuracySquared);
                                        double probeBearing = bearingBetween(previous.latitude, previous.longitude,
                                                probeCandidate.latitude, probeCandidate.longitude);
                                        double candidateBearing = bearingBetween(previous.latitude, previous.longitude,
                                                candidate.latitude, candidate.longitude);
                                        long stepElapsed = elapsedRealtime - probeCandidate.receivedElapsedRealtime;
                                        // Folds the bearing difference into 0–180. Example: 170
                                        // and -170 give 340, and 360 − 340 = 20 degrees.
                                        double bearingDelta = Math.abs(probeBearing - candidateBearing) % 360.0;
                                        double turn = Math.min(bearingDelta, 360.0 - bearingDelta);

                                        // Movement is confirmed only if the samples keep moving away in a consistent direction.
                                        MotionEvidence evidence;
                                        // The minimum step is half the pair's combined accuracy,
                                        // clamped to 5–20 m, and the tolerance is half of that.
                                        // Example: two 10 m fixes give 7.07 m and 3.54 m. A probe
                                        // at 40 m and a candidate at 52 m, 12 m apart after 3 s,
                                        // give 4 m/s, which supports motion.
                                        if (stepElapsed > 0L && stepElapsed <= 30_000L) {
                                            double minStep = Math.max(5.0, Math.min(20.0, stepAccuracy * 0.5));
                                            double tolerance = minStep / 2.0;
                                            // Contradiction cases are checked first. Falling back
                                            // toward the stored point by more than the tolerance,
                                            // or turning more than 55 degrees, cancels the probe.
                                            if (candidateDistance + tolerance < probeDistance) {
                                                evidence = new MotionEvidence(false, true, 0.0);
                                            } else if (turn > 55.0) {
                                                evidence = new MotionEvidence(false, true, 0.0);
                                            } else if (stepDistance < minStep) {
                                                evidence = new MotionEvidence(false, false, 0.0);
                                            } else if (candidateDistance < probeDistance + tolerance) {
                                                evidence = new MotionEvidence(false, false, 0.0);
                                            } else {
                                                double stepSpeed = stepDistance / (stepElapsed / 1000.0);
                                                if (0.7 <= stepSpeed && stepSpeed <= 70.0) {
                                                    evidence = new MotionEvidence(true, false, stepSpeed);
                                                } else {
                                                    evidence = new MotionEvidence(false, true, 0.0);
                                                }
                                            }
                                        } else {
                                            // A step gap of zero or more than 30 s contradicts
                                            // motion, so stale probes reset.
                                            evidence = new MotionEvidence(false, true, 0.0);
                                        }

                                        int requiredConfirmations;
                                        // Four confirmations are required only when
                                        // motionConfirmed is set and a slow fix lies at least 100
                                        // m from the stored point. Accurate fixes (≤ 20 m) need
                                        // one if fast or if movement is already credible, and two
                                        // if slow otherwise. Less accurate fixes need two.
                                        if (motionConfirmed && speed < 0.7 && this.previousPoint != null
                                                && distanceMeters(this.previousPoint, candidate) >= 100.0) {
                                            requiredConfirmations = 4;
                                        } else if (accuracy <= 20.0) {
                                            if (speedComparison < 0) {
                                                if (this.motionState == null || !this.motionState.hasCredibleMovement) {
                                                    requiredConfirmations = 2;
                                                } else {
                                                    requiredConfirmations = 1;
                                                }
                                            } else {
                                                requiredConfirmations = 1;
                                            }
                                        } else {
                                            requiredConfirmations = 2;
                                        }

                                        TrajectoryMovementProbeState state = probe.state;
                                        long received = candidate.receivedElapsedRealtime;
                                        long startedAt = state.startedAtElapsedMillis;
                                        long sinceStart = received - startedAt;
                                        TrajectoryMovementProbeTransition step;
                                        // A probe lives for 60 s from its first candidate. Beyond
                                        // that, or with a non-positive age, it is discarded
                                        // without confirming.
                                        if (sinceStart > 0L && sinceStart <= 60_000L) {
                                            if (evidence.contradictsMotion) {
                                                step = new TrajectoryMovementProbeTransition(null, false, false);
                                            } else if (!evidence.supportsMotion) {
                                                step = new TrajectoryMovementProbeTransition(state, false, false);
                                            } else {
                                                int confirmations = state.progressSteps + 1;
                                                // The requirement is clamped to at least one, so a
                                                // single supporting step always suffices when one is
                                                // required.
                                                if (confirmations >= (requiredConfirmations < 1 ? 1 : requiredConfirmations)) {
                                                    step = new TrajectoryMovementProbeTransition(null, true, true);
                                                } else {
                                                    TrajectoryMovementProbeState nextState = new TrajectoryMovementProbeState(confirmations, startedAt, received);
                                                    step = new TrajectoryMovementProbeTransition(nextState, false, true);
                                                }
                                            }
                                        } else {
                                            step = new TrajectoryMovementProbeTransition(null, false, false);
                                        }
                                        if (step.confirmed) {
                                            pendingMotion = null;
                                            assessment = new CandidateAssessment(null, true, evidence.speedMetersPerSecond);
                                        } else {
                                            TrajectoryMovementProbeState nextState = step.state;
                                            MovementProbe nextProbe;
                                            if (nextState != null) {
                                                // An advancing step makes this fix the probe's
                                                // reference, so the next step is measured from it. A
                                                // neutral step keeps the older reference.
                                                nextProbe = new MovementProbe(step.advanced ? candidate : probeCandidate, nextState);
                                            } else {
                                                nextProbe = null;
                                            }
                                            pendingMotion = nextProbe;
                                            assessment = new CandidateAssessment("confirming_motion");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                boolean confirmed = assessment.confirmed;
                // Recording the confirmation time enables the 30 s fast path for the next fixes.
                if (confirmed) {
                    lastAcceptedMillis = elapsedRealtime;
                    motionConfirmed = false;
                }
                // Updated for every fix past the quality gates, including rejected ones, so the
                // next raw speed is measured from this one.
                this.lastSample = candidate;
                // The 45 s window is pruned before and after insertion. Only fixes that passed the
                // heartbeat radius check enter it.
                long cutoff = elapsedRealtime - 45_000L;
                ArrayDeque<LocationCandidate> samples = this.recentSamples;
                while (!samples.isEmpty() && samples.getFirst().receivedElapsedRealtime < cutoff) {
                    samples.removeFirst();
                }
                if (supportsHeartbeat) {
                    samples.addLast(candidate);
                    while (!samples.isEmpty() && samples.getFirst().receivedElapsedRealtime < cutoff) {
                        samples.removeFirst();
                    }
                }
                if (assessment.effectiveSpeedMetersPerSecond != null) {
                    speedDisplay = assessment.effectiveSpeedMetersPerSecond;
                }
                double observedSpeed;
                // The SDK-reported speed is trusted only for fixes with the reliable flag that
                // also passed the heartbeat check or were confirmed. Otherwise it counts as zero.
                if (canSupportMovement && (supportsHeartbeat || confirmed)) {
                    observedSpeed = candidate.speedMetersPerSecond;
                } else {
                    observedSpeed = 0.0;
                }

                // The device counts as unmoved when every recent sample lies near the latest one.
                LocationCandidate latestSample = samples.peekLast();
                boolean hasUnmovedEvidence = false;
                // Unmoved evidence needs the newest windowed sample to be at most 90 s old with
                // accuracy ≤ 60 m. Every sample must also lie within the capped pairwise radius of
                // it. An empty window or one distant sample gives false.
                if (latestSample != null && elapsedRealtime - latestSample.receivedElapsedRealtime <= 90_000L) {
                    double latestAccuracy = latestSample.accuracyMeters;
                    if (!(latestAccuracy > 60.0)) {
                        hasUnmovedEvidence = true;
                        for (LocationCandidate sample : samples) {
                            double sampleAccuracy = sample.accuracyMeters;
                            boolean near = false;
                            if (!(sampleAccuracy > 60.0)) {
                                double max = Math.max(15.0, Math.sqrt(latestAccuracy * latestAccuracy + sampleAccuracy * sampleAccuracy) * 1.2);
                                if (max > 60.0) {
                                    max = 60.0;
                                }
                                float[] results = new float[1];
                                Location.distanceBetween(sample.latitude, sample.longitude, latestSample.latitude,
                                        latestSample.longitude, results);
                                near = results[0] < max;
                            }
                            if (!near) {
                                hasUnmovedEvidence = false;
                                break;
                            }
                        }
                    }
                }

                LogController detector = this.stationaryDetector;
                // The final speed is the confirmed speed if it is at least 0.7 m/s, else the SDK
                // speed if that is at least 0.7, else zero.
                boolean movingBySensor = observedSpeed >= 0.7;
                boolean movingByConfirmation = confirmed && speedDisplay >= 0.7;
                boolean coarseMotion = movingBySensor || movingByConfirmation;
                if (!movingByConfirmation) {
                    if (movingBySensor) {
                        speedDisplay = observedSpeed;
                    } else {
                        speedDisplay = 0.0;
                    }
                }
                // Motion marks the detector busy and clears the streak start. A slow fix with
                // unmoved evidence starts or keeps the streak. Anything else clears the streak
                // start but leaves busy as it was.
                if (coarseMotion) {
                    detector.busy = true;
                    detector.target = null;
                } else if (observedSpeed < 0.7 && hasUnmovedEvidence) {
                    Long since = (Long) detector.target;
                    detector.target = since == null ? Long.valueOf(elapsedRealtime) : since;
                } else {
                    detector.target = null;
                }
                Long stationarySince = (Long) detector.target;
                long stationaryDuration;
                if (stationarySince != null) {
                    long duration = elapsedRealtime - stationarySince.longValue();
                    stationaryDuration = duration < 0L ? 0L : duration;
                } else {
                    stationaryDuration = 0L;
                }
                // Stationary after 45 s of continuous unmoved evidence. Clearing busy then means
                // credible movement needs fresh motion.
                boolean isStationaryNow = stationaryDuration >= 45_000L;
                if (isStationaryNow) {
                    detector.busy = false;
                }
                boolean credibleMovement = detector.busy && !isStationaryNow;
                MotionAssessment motionAssessment = new MotionAssessment(speedDisplay, coarseMotion, credibleMovement,
                        isStationaryNow, stationaryDuration);
                this.motionState = motionAssessment;
                ArrayDeque<Double> speeds = this.recentSpeeds;
                // Going stationary clears the speed history. Each coarse-motion fix adds its
                // speed, keeping the last six.
                if (isStationaryNow) {
                    speeds.clear();
                }
                if (coarseMotion) {
                    motionConfirmed = false;
                    speeds.addLast(speedDisplay);
                    while (speeds.size() > 6) {
                        speeds.removeFirst();
                    }
                }
                List<Double> sortedSpeeds = new ArrayList<>(speeds);
                Collections.sort(sortedSpeeds);
                double stableMotionSpeed;
                if (sortedSpeeds.isEmpty()) {
                    stableMotionSpeed = 0.0;
                } else {
                    // The median takes the upper middle element for even counts. Example: [1, 2,
                    // 3, 4] has size 4, giving index 2, so the median is 3.
                    stableMotionSpeed = sortedSpeeds.get(sortedSpeeds.size() / 2);
                }
                boolean hasCredibleMovement = motionAssessment.hasCredibleMovement;
                boolean isStationary = motionAssessment.isStationary;
                MotionState nextMode;
                // Stationary wins, then no credible movement gives warmingUp. Otherwise the median
                // speed picks walking (< 2.5 m/s), cycling (< 8), driving (< 35) or highSpeed.
                // Example: a median of 5 gives cycling.
                if (isStationary) {
                    nextMode = MotionState.stationary;
                } else if (!hasCredibleMovement) {
                    nextMode = MotionState.warmingUp;
                } else if (stableMotionSpeed < 2.5) {
                    nextMode = MotionState.walking;
                } else if (stableMotionSpeed < 8.0) {
                    nextMode = MotionState.cycling;
                } else if (stableMotionSpeed < 35.0) {
                    nextMode = MotionState.driving;
                } else {
                    nextMode = MotionState.highSpeed;
                }
                // A mode change is written to the session row and published at once. If the write
                // fails, the in-memory mode still changes.
                if (nextMode != mode) {
                    mode = nextMode;
                    TrackingSession current = this.session;
                    if (current != null) {
                        try {
                            store.getWritableDatabase()
                                    .execSQL("UPDATE trajectory_sessions SET mode = ? WHERE id = ? AND owner_key = ?",
                                            new String[]{nextMode.wireName, current.id, current.ownerKey});
                        } catch (Throwable t) {
                            reportFailure("tracker_mode_write_failed", t);
                        }
                    }
                    publishSnapshot();
                }
                String rejectionStatus = assessment.rejectionStatus;
                // Rejected fixes stop here, after the motion model has already absorbed them, so
                // they still affect mode and stationary state.
                if (rejectionStatus != null) {
                    observation = new LocationObservation(rejectionStatus, currentTimeMillis, (double) location.getAccuracy(),
                            location.getLocationType(), null, 16);
                    publishSnapshot();
                    return;
                }
                // Rollover is checked per fix just before storage. A null session, from none or a
                // failed rollover, silently skips the write.
                TrackingSession activeSession = rolloverSessionIfNeeded(currentTimeMillis);
                if (activeSession == null) {
                    return;
                }

                // Decide whether this sample is stored as a regular point or as a flush point.
                TrajectoryPoint previousStored = this.previousPoint;
                long candidateTime = candidate.recordedAtMillis;
                StorageDecision decision;
                // The first point is always stored as REAL. Later ones need max(50, 1.5 × combined
                // accuracy). Example: 20 m and 30 m accuracies give 36.1 × 1.5 ≈ 54.1 m.
                if (previousStored == null) {
                    decision = new StorageDecision(TrajectoryPointKind.REAL, 0.0, 0.0);
                } else {
                    double distance = distanceMeters(previousStored, candidate);
                    double threshold = Math.max(50.0, Math.sqrt(candidate.accuracyMeters * candidate.accuracyMeters + previousStored.accuracyMeters * previousStored.accuracyMeters) * 1.5);
                    if (distance >= threshold) {
                        decision = new StorageDecision(TrajectoryPointKind.REAL, distance, threshold);
                    } else if (isStationary && distance >= 15.0) {
                        decision = new StorageDecision(TrajectoryPointKind.STOP_FLUSH, distance, threshold);
                    } else {
                        long sinceLast;
                        if (this.lastPointMillis != null) {
                            sinceLast = elapsedRealtime - this.lastPointMillis.longValue();
                        } else {
                            if (this.previousPoint != null) {
                                sinceLast = candidateTime - this.previousPoint.recordedAtMillis;
                            } else {
                                sinceLast = 0L;
                            }
                        }
                        if (hasCredibleMovement && (sinceLast >= 0L ? sinceLast : 0L) >= 120_000L && distance >= 15.0) {
                            decision = new StorageDecision(TrajectoryPointKind.TIME_FLUSH, distance, threshold);
                        } else {
                            decision = new StorageDecision(null, distance, threshold);
                        }
                    }
                }
                TrajectoryPointKind kind = decision.kind;
                // The waiting status label is fixed even when the computed threshold is above 50
                // m.
                if (kind == null) {
                    observation = new LocationObservation("waiting_distance_50m", currentTimeMillis,
                            (double) location.getAccuracy(), location.getLocationType(), null, 16);
                    publishSnapshot();
                    return;
                }
                double distanceFromLast = this.previousPoint != null ? distanceMeters(this.previousPoint, candidate) : 0.0;
                TrajectoryPoint latestPoint = this.lastPoint;
                // The sequence continues from the last stored point of any kind. Its time is
                // forced at least 1 ms past that point's. Example: a last point at 1000 and a
                // candidate at 990 record 1001.
                int sequence = (latestPoint != null ? latestPoint.sequence : 0) + 1;
                long recordedAt = Math.max(candidateTime, (latestPoint != null ? latestPoint.recordedAtMillis : Long.MIN_VALUE) + 1L);
                // The stored speed is the final motion speed and the mode is the one just chosen
                // for this fix.
                TrajectoryPoint point = new TrajectoryPoint(activeSession.id, activeSession.ownerKey, sequence, recordedAt,
                        candidate.latitude, candidate.longitude, candidate.accuracyMeters, motionAssessment.speedMetersPerSecond,
                        candidate.bearingDegrees, candidate.altitudeMeters, candidate.locationType, mode.wireName, kind);
                // On a failed write none of the chain fields move, so the next fix is compared
                // with the same stored point.
                if (!writePoint(activeSession, point, distanceFromLast)) {
                    observation = new LocationObservation("unavailable", System.currentTimeMillis(), null, null, null, 28);
                    publishSnapshot();
                    return;
                }
                // The upload wake-up runs before the in-memory chain advances, and its failures
                // are only logged.
                scheduleUpload(activeSession.ownerKey, kind);
                // lastPoint and previousPoint both advance here. After start, though,
                // previousPoint may differ from lastPoint because the restore query skips
                // heartbeat rows.
                this.lastPoint = point;
                this.previousPoint = point;
                this.motionConfirmed = false;
                this.lastWriteMillis = elapsedRealtime;
                this.lastPointMillis = elapsedRealtime;
                this.pendingMotion = null;
                observation = new LocationObservation("accepted", currentTimeMillis, (double) location.getAccuracy(),
                        location.getLocationType(), null, 16);
                scheduleHeartbeat();
                publishSnapshot();
                return;
            }
            pendingMotion = null;
            observation = new LocationObservation("poor_accuracy", currentTimeMillis, (double) location.getAccuracy(),
                    location.getLocationType(), null, 16);
            publishSnapshot();
        }
    }

    /**
     * Returns true only when the last assessment was stationary, the fix's accuracy is ≤ 60 m and
     * the distance is inside the capped radius. Example: 10 m and 10 m accuracies give √200 × 1.2
     * ≈ 17 m, so a 16 m offset counts.
     */
    public final boolean isStationary(TrajectoryPoint last, LocationCandidate candidate, double distanceMeters) {
        double accuracy = candidate.accuracyMeters;
        if (accuracy > 60.0) {
            return false;
        }
        if (this.motionState != null && this.motionState.isStationary) {
            double max = Math.max(15.0, Math.sqrt(accuracy * accuracy + last.accuracyMeters * last.accuracyMeters) * 1.2);
            if (distanceMeters < (!(max > 60.0) ? max : 60.0)) {
                return true;
            }
        }
        return false;
    }

    public final void scheduleUpload(String ownerKey, TrajectoryPointKind kind) {
        try {
            uploader.wakeUpload(ownerKey, kind);
        } catch (Throwable t) {
            reportFailure("trajectory_upload_wakeup_failed", t);
        }
    }

    /**
     * Copies the stored snapshot into a fresh insertion-ordered map, so the sink gets its own map
     * each time. If reading fails, it falls back to a minimal map with tracking flag, mode and an
     * empty point list.
     */
    public final void publishSnapshot() {
        Map<String, Object> snapshot;
        try {
            snapshot = new LinkedHashMap<String, Object>(store.readSnapshot(ownerKey));
        } catch (Throwable t) {
            reportFailure("tracker_snapshot_read_failed", t);
            snapshot = new LinkedHashMap<>();
            snapshot.put("isTracking", isTracking);
            snapshot.put("mode", mode.wireName);
            snapshot.put("points", Collections.emptyList());
        }
        LocationObservation current = this.observation;
        Map<String, Object> lastObservation;
        // Optional observation fields are added only when non-null. lastObservation itself is null
        // when there is no observation, as after stop.
        if (current != null) {
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("status", current.status);
            extra.put("receivedAtMillis", current.receivedAtMillis);
            if (current.accuracyMeters != null) {
                extra.put("accuracyMeters", current.accuracyMeters);
            }
            if (current.locationType != null) {
                extra.put("locationType", current.locationType);
            }
            if (current.errorCode != null) {
                extra.put("errorCode", current.errorCode);
            }
            lastObservation = extra;
        } else {
            lastObservation = null;
        }
        snapshot.put("lastObservation", lastObservation);
        sink.onSnapshot(snapshot);
    }

    /**
     * Only the exception's class name is recorded, never its message.
     */
    public final void reportFailure(String event, Throwable error) {
        NativeStateStore.logThrottled(diagnostics, "error", event, error.getClass().getSimpleName(), null, 24);
        Log.w("TrajectoryTracker", event + ": " + error.getClass().getSimpleName());
    }

    /**
     * Does nothing unless tracking. It tears down the current client and builds a fresh one with
     * the same options. Request and location times are reset to now so stall measurement restarts
     * from the rebuild. The heartbeat task is not touched.
     */
    public final void recoverFromStall() {
        if (isTracking) {
            handler.removeCallbacks(stallCheckTask);
            handler.removeCallbacks(restartTask);
            try {
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
                if (locationClient != null) {
                    locationClient.onDestroy();
                }
            } catch (Throwable t) {
                reportFailure("tracker_sdk_destroy_failed", t);
            }
            locationClient = null;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            lastRequestMillis = elapsedRealtime;
            lastLocationMillis = elapsedRealtime;
            AMapLocationClient client = null;
            Throwable failure = null;
            try {
                client = new AMapLocationClient(context);
                client.setLocationListener(new LocationListenerForwarder(this));
                client.setLocationOption(buildLocationOption());
                client.startLocation();
            } catch (Throwable t) {
                failure = t;
            }
            if (failure == null) {
                locationClient = client;
                Log.i("TrajectoryTracker", "Location client rebuilt after callback stall");
                startBackgroundSampler(60_000L);
                scheduleRestart(this);
            } else {
                reportFailure("tracker_sdk_recovery_failed", failure);
                // On failure the request time is set a minute in the past and the stall check runs
                // after 30 s instead of 60, so recovery is retried sooner.
                lastRequestMillis = SystemClock.elapsedRealtime() - 60_000L;
                startBackgroundSampler(30_000L);
                scheduleRestart(this);
            }
        }
    }

    /**
     * Brings the heartbeat forward to 15 s from now. It needs a stored point, matching
     * scheduleHeartbeat's own precondition.
     */
    public final void expediteHeartbeat() {
        if (isTracking && lastPoint != null) {
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, 15_000L);
        }
    }

    /**
     * Cancels first and only then checks tracking, so calling it after stop acts as a cancel. The
     * delay is clamped to at least 1 ms.
     */
    public final void startBackgroundSampler(long delayMillis) {
        handler.removeCallbacks(stallCheckTask);
        if (!isTracking) {
            return;
        }
        handler.postDelayed(stallCheckTask, delayMillis < 1L ? 1L : delayMillis);
    }

    /**
     * The heartbeat is due 60 s after the last write. Example: a write 20 s ago gives a 40 s
     * delay. With no write yet, both values switch to wall-clock time because recordedAtMillis is
     * wall-clock. A point older than 60 s fires immediately, since the delay clamps to zero.
     */
    public final void scheduleHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
        if (isTracking) {
            TrajectoryPoint point = this.lastPoint;
            if (point != null) {
                long now = SystemClock.elapsedRealtime();
                long reference;
                if (this.lastWriteMillis != null) {
                    reference = this.lastWriteMillis.longValue();
                } else {
                    // Without a write in this run, fall back to the stored point's wall-clock time.
                    now = System.currentTimeMillis();
                    reference = point.recordedAtMillis;
                }
                long elapsed = now - reference;
                long delay = 60_000L - (elapsed < 0L ? 0L : elapsed);
                handler.postDelayed(heartbeatTask, delay >= 0L ? delay : 0L);
            }
        }
    }

    /**
     * Rejects blank owners. A repeat call for the active owner is a no-op. A different owner while
     * tracking first logs a mismatch and fully stops the previous run.
     */
    public final void start(String ownerKey) {
        if (StringsKt.isBlank(ownerKey)) {
            throw new IllegalArgumentException("ownerKey must not be blank");
        }
        if (isTracking && Objects.equals(this.ownerKey, ownerKey)) {
            return;
        }
        if (isTracking) {
            NativeStateStore.logThrottled(diagnostics, "error", "tracker_owner_mismatch",
                    "Tracking owner changed while the service was active", null, 24);
            stop();
        }
        this.ownerKey = ownerKey;
        // Both privacy calls run before any client is built. If either throws, start aborts with
        // no session opened and ownerKey cleared.
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Throwable t) {
            reportFailure("tracker_sdk_privacy_setup_failed", t);
            this.ownerKey = null;
            return;
        }
        TrackingSession activeSession;
        try {
            long startedAt = System.currentTimeMillis();
            // An open session from the same local day is resumed. One from an earlier day is
            // finished and replaced. With none, a new one is created.
            TrackingSession existing = store.findOpenSession(ownerKey);
            if (existing != null && !NativeBackgroundRuntime.isSameDay(existing.startedAtMillis, startedAt)) {
                store.finishSession(startedAt, existing.id, existing.ownerKey);
                activeSession = store.createSession(startedAt, ownerKey);
            } else if (existing == null) {
                activeSession = store.createSession(startedAt, ownerKey);
            } else {
                activeSession = existing;
            }
        } catch (Throwable t) {
            reportFailure("tracker_session_start_failed", t);
            this.ownerKey = null;
            observation = new LocationObservation("unavailable", System.currentTimeMillis(), null, null, null, 28);
            publishSnapshot();
            return;
        }
        String sessionOwner = activeSession.ownerKey;
        String sessionId = activeSession.id;
        this.session = activeSession;

        // Restore the tail of the session so sequencing and distance checks continue from stored points.
        TrajectoryPoint latest;
        TrajectoryPoint previous;
        try {
            try (Cursor cursor = store.getReadableDatabase()
                    .rawQuery("SELECT sequence, recorded_at, latitude, longitude, accuracy, speed, bearing, altitude, location_type, mode, point_kind, owner_key FROM trajectory_points WHERE session_id = ? AND owner_key = ? ORDER BY sequence DESC LIMIT 1",
                            new String[]{sessionId, sessionOwner})) {
                latest = !cursor.moveToFirst() ? null : LocationDatabase.readPoint(cursor, sessionId);
            }
            try (Cursor cursor = store.getReadableDatabase()
                    .rawQuery("SELECT sequence, recorded_at, latitude, longitude, accuracy, speed, bearing, altitude, location_type, mode, point_kind, owner_key FROM trajectory_points WHERE session_id = ? AND owner_key = ? AND point_kind != ? ORDER BY sequence DESC LIMIT 1",
                            new String[]{sessionId, sessionOwner, "heartbeat"})) {
                previous = !cursor.moveToFirst() ? null : LocationDatabase.readPoint(cursor, sessionId);
            }
        } catch (Throwable t) {
            reportFailure("tracker_session_restore_failed", t);
            latest = null;
            previous = null;
        }
        this.lastPoint = latest;
        this.previousPoint = previous;
        this.lastWriteMillis = null;
        this.lastPointMillis = null;
        this.lastSample = null;
        this.pendingMotion = null;
        this.stationarySample = null;
        // Seeding latestFixTime from the restored point means fixes not newer than it lose the
        // reliable flag.
        this.latestFixTime = previous != null ? Long.valueOf(previous.recordedAtMillis) : null;
        this.lastAcceptedMillis = null;
        this.motionConfirmed = false;
        this.recentSpeeds.clear();
        this.recentSamples.clear();
        this.pendingSamples.clear();
        this.stationaryDetector.busy = false;
        this.stationaryDetector.target = null;
        this.motionState = null;
        this.observation = new LocationObservation("waiting", System.currentTimeMillis(), null, null, null, 28);
        this.mode = MotionState.warmingUp;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        this.lastRequestMillis = elapsedRealtime;
        this.lastLocationMillis = elapsedRealtime;
        this.failureCount = 0;
        this.stallCount = 0;
        // Set before the client starts so that immediate callbacks are processed and the
        // scheduling helpers, which require it, actually post.
        this.isTracking = true;
        AMapLocationClient client = null;
        Throwable failure = null;
        try {
            client = new AMapLocationClient(context);
            client.setLocationListener(new LocationListenerForwarder(this));
            client.setLocationOption(buildLocationOption());
            client.startLocation();
        } catch (Throwable t) {
            failure = t;
        }
        // On success all three watchdog tasks are armed: stall check in 60 s, restart in 90 s, and
        // heartbeat if a point was restored.
        if (failure == null) {
            this.locationClient = client;
            Log.i("TrajectoryTracker", "Location client started with stable 3000ms sampling");
            startBackgroundSampler(60_000L);
            scheduleRestart(this);
            scheduleHeartbeat();
        } else {
            // A failed client start rolls back to idle: tasks cancelled, the just-opened or
            // resumed session finished, and owner and session cleared.
            reportFailure("tracker_sdk_start_failed", failure);
            this.isTracking = false;
            handler.removeCallbacks(this.heartbeatTask);
            handler.removeCallbacks(this.stallCheckTask);
            handler.removeCallbacks(this.restartTask);
            this.locationClient = null;
            TrackingSession current = this.session;
            if (current != null) {
                try {
                    store.finishSession(System.currentTimeMillis(), current.id, current.ownerKey);
                } catch (Throwable t) {
                    reportFailure("tracker_session_finish_failed", t);
                }
            }
            this.session = null;
            this.ownerKey = null;
            publishSnapshot();
        }
        publishSnapshot();
    }

    /**
     * Always safe to repeat: with no session in memory it looks up the owner's open session to
     * finish it. Every filter, probe and timer field is then reset, and a snapshot with no
     * observation is published.
     */
    public final void stop() {
        this.isTracking = false;
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            if (locationClient != null) {
                locationClient.onDestroy();
            }
        } catch (Throwable t) {
            reportFailure("tracker_sdk_destroy_failed", t);
        }
        this.locationClient = null;
        TrackingSession active = this.session;
        if (active == null) {
            if (this.ownerKey != null) {
                try {
                    active = store.findOpenSession(this.ownerKey);
                } catch (Throwable t) {
                    reportFailure("tracker_session_read_failed", t);
                    active = null;
                }
            } else {
                active = null;
            }
        }
        if (active != null) {
            try {
                store.finishSession(System.currentTimeMillis(), active.id, active.ownerKey);
            } catch (Throwable t) {
                reportFailure("tracker_session_finish_failed", t);
            }
        }
        this.session = null;
        this.ownerKey = null;
        this.lastPoint = null;
        this.previousPoint = null;
        this.lastWriteMillis = null;
        this.lastPointMillis = null;
        this.lastSample = null;
        this.pendingMotion = null;
        this.stationarySample = null;
        this.recentSpeeds.clear();
        this.recentSamples.clear();
        this.pendingSamples.clear();
        this.stationaryDetector.busy = false;
        this.stationaryDetector.target = null;
        this.motionState = null;
        handler.removeCallbacks(this.heartbeatTask);
        handler.removeCallbacks(this.stallCheckTask);
        handler.removeCallbacks(this.restartTask);
        this.lastRequestMillis = null;
        this.lastLocationMillis = null;
        this.latestFixTime = null;
        this.lastAcceptedMillis = null;
        this.motionConfirmed = false;
        this.failureCount = 0;
        this.stallCount = 0;
        this.observation = null;
        publishSnapshot();
    }

    /**
     * Compares the active owner with the owner_key preference, treating a blank or missing value
     * as null. Any mismatch, including a cleared preference, stops tracking and returns true. With
     * no active owner it returns false.
     */
    public final boolean checkOwnerChanged() {
        String owner = this.ownerKey;
        if (owner != null) {
            String stored = ((SharedPreferences) ownerPrefs.secondary).getString("owner_key", null);
            if (!Objects.equals(stored != null && !StringsKt.isBlank(stored) ? stored : null, owner)) {
                NativeStateStore.logThrottled(diagnostics, "info", "tracker_owner_changed",
                        "Tracking stopped after the authenticated account changed", null, 24);
                stop();
                return true;
            }
        }
        return false;
    }
}
