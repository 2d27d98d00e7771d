package vendor.push;

public final class LocationCandidate {
    public final double latitude;
    public final double longitude;
    public final double accuracyMeters;
    public final double speedMetersPerSecond;
    public final double bearingDegrees;
    public final double altitudeMeters;
    // Fix time (wall clock) and receive time (SystemClock.elapsedRealtime).
    public final long recordedAtMillis;
    public final long receivedElapsedRealtime;
    public final int locationType;

    public LocationCandidate(double latitude, double longitude, double accuracyMeters, double speedMetersPerSecond,
                             double bearingDegrees, double altitudeMeters, long recordedAtMillis, long receivedElapsedRealtime,
                             int locationType, int trustedLevel, boolean fixLastLocation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracyMeters = accuracyMeters;
        this.speedMetersPerSecond = speedMetersPerSecond;
        this.bearingDegrees = bearingDegrees;
        this.altitudeMeters = altitudeMeters;
        this.recordedAtMillis = recordedAtMillis;
        this.receivedElapsedRealtime = receivedElapsedRealtime;
        this.locationType = locationType;
    }
}
