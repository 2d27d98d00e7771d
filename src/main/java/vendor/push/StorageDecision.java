package vendor.push;

public final class StorageDecision {
    // Null when the fix is not stored.
    public final TrajectoryPointKind kind;

    public StorageDecision(TrajectoryPointKind kind, double distanceMeters, double thresholdMeters) {
        this.kind = kind;
    }
}
