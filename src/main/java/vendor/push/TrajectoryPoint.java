/*
 * Immutable stored trajectory fix for one owner, numbered by sequence. It carries position,
 * accuracy, speed, bearing, altitude, location type, mode, and the kind that says how the point
 * came to be stored.
 */
package vendor.push;

// One trajectory_points row.
public final class TrajectoryPoint {
    public final String ownerKey;
    public final int sequence;
    public final long recordedAtMillis;
    public final double latitude;
    public final double longitude;
    public final double accuracyMeters;
    public final double speedMetersPerSecond;
    public final double bearingDegrees;
    public final double altitudeMeters;
    public final int locationType;
    public final String mode;
    /**
     * One of the four TrajectoryPointKind values; its label is the text written to point_kind.
     */
    public final TrajectoryPointKind kind;

    public TrajectoryPoint(String sessionId, String ownerKey, int sequence, long recordedAtMillis, double latitude,
                           double longitude, double accuracyMeters, double speedMetersPerSecond, double bearingDegrees,
                           double altitudeMeters, int locationType, String mode, TrajectoryPointKind kind) {
        this.ownerKey = ownerKey;
        this.sequence = sequence;
        this.recordedAtMillis = recordedAtMillis;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracyMeters = accuracyMeters;
        this.speedMetersPerSecond = speedMetersPerSecond;
        this.bearingDegrees = bearingDegrees;
        this.altitudeMeters = altitudeMeters;
        this.locationType = locationType;
        this.mode = mode;
        this.kind = kind;
    }
}
