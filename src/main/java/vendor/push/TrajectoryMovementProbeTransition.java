package vendor.push;

/**
 * Result of one probe step. state may be null, since hashCode guards it. equals covers state and
 * both flags.
 */
public final class TrajectoryMovementProbeTransition {
    public final boolean advanced;
    public final boolean confirmed;
    public final TrajectoryMovementProbeState state;

    public TrajectoryMovementProbeTransition(TrajectoryMovementProbeState state, boolean confirmed, boolean advanced) {
        this.state = state;
        this.confirmed = confirmed;
        this.advanced = advanced;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TrajectoryMovementProbeTransition) && V7.g_2.a(this.state, ((TrajectoryMovementProbeTransition) obj).state) && this.confirmed == ((TrajectoryMovementProbeTransition) obj).confirmed && this.advanced == ((TrajectoryMovementProbeTransition) obj).advanced;
    }

    @Override
    public final int hashCode() {
        TrajectoryMovementProbeState trajectoryMovementProbeState = this.state;
        return Boolean.hashCode(this.advanced) + A.j_2.g((trajectoryMovementProbeState == null ? 0 : trajectoryMovementProbeState.hashCode()) * 31, 31, this.confirmed);
    }

    @Override
    public final String toString() {
        return "TrajectoryMovementProbeTransition(state=" + this.state + ", confirmed=" + this.confirmed + ", advanced=" + this.advanced + ")";
    }
}
