package vendor.push;

public final class MovementProbe {
    public final LocationCandidate candidate;
    public final TrajectoryMovementProbeState state;

    public MovementProbe(LocationCandidate candidate, TrajectoryMovementProbeState state) {
        this.candidate = candidate;
        this.state = state;
    }
}
