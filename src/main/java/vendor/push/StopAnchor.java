/*
 * Immutable fix marking where a stop was anchored, with its time in milliseconds and its accuracy
 * in metres.
 */
package vendor.push;

public final class StopAnchor {
    public final long recordedAtMillis;
    public final double latitude;
    public final double longitude;
    public final double accuracyMeters;

    public StopAnchor(long recordedAtMillis, double latitude, double longitude, double accuracyMeters) {
        this.recordedAtMillis = recordedAtMillis;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracyMeters = accuracyMeters;
    }
}
