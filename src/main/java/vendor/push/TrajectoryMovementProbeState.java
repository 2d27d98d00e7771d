package vendor.push;

/**
 * Immutable probe progress snapshot. Both times are elapsed-millisecond values. equals and
 * hashCode cover all three fields, so two snapshots match only when steps and both times match.
 */
public final class TrajectoryMovementProbeState {
    public final long lastProgressAtElapsedMillis;
    public final long startedAtElapsedMillis;
    public final int progressSteps;

    public TrajectoryMovementProbeState(int progressSteps, long startedAtElapsedMillis, long lastProgressAtElapsedMillis) {
        this.startedAtElapsedMillis = startedAtElapsedMillis;
        this.lastProgressAtElapsedMillis = lastProgressAtElapsedMillis;
        this.progressSteps = progressSteps;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrajectoryMovementProbeState)) {
            return false;
        }
        TrajectoryMovementProbeState trajectoryMovementProbeState = (TrajectoryMovementProbeState) obj;
        return this.startedAtElapsedMillis == trajectoryMovementProbeState.startedAtElapsedMillis && this.lastProgressAtElapsedMillis == trajectoryMovementProbeState.lastProgressAtElapsedMillis && this.progressSteps == trajectoryMovementProbeState.progressSteps;
    }

    @Override
    public final int hashCode() {
        // This combines the same three fields equals compares, keeping hashing consistent with
        // equality.
        return Integer.hashCode(this.progressSteps) + U0.h_2.d(Long.hashCode(this.startedAtElapsedMillis) * 31, 31, this.lastProgressAtElapsedMillis);
    }

    @Override
    public final String toString() {
        return w.x_2.f(new StringBuilder("TrajectoryMovementProbeState(startedAtElapsedMillis=").append(this.startedAtElapsedMillis).append(", lastProgressAtElapsedMillis=").append(this.lastProgressAtElapsedMillis).append(", progressSteps="), this.progressSteps, ")");
    }
}
