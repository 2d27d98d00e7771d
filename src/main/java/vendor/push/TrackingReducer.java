package vendor.push;

public interface TrackingReducer {
    // Wakes the upload of newly stored trajectory points; may throw.
    void wakeUpload(String ownerKey, TrajectoryPointKind kind);
}
