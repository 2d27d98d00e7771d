package vendor.push;

public final class LocationObservation {
    public final String status;
    public final long receivedAtMillis;
    public final Double accuracyMeters;
    public final Integer locationType;
    public final Integer errorCode;

    // defaultsMask is the Kotlin default-argument mask: bits 4, 8 and 16 leave accuracyMeters,
    // locationType and errorCode null.
    public LocationObservation(String status, long receivedAtMillis, Double accuracyMeters, Integer locationType,
                               Integer errorCode, int defaultsMask) {
        this.status = status;
        this.receivedAtMillis = receivedAtMillis;
        this.accuracyMeters = (defaultsMask & 4) != 0 ? null : accuracyMeters;
        this.locationType = (defaultsMask & 8) != 0 ? null : locationType;
        this.errorCode = (defaultsMask & 16) != 0 ? null : errorCode;
    }
}
