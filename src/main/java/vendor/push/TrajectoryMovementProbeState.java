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
        TrajectoryMovementProbeState other = (TrajectoryMovementProbeState) obj;
        return this.startedAtElapsedMillis == other.startedAtElapsedMillis && this.lastProgressAtElapsedMillis == other.lastProgressAtElapsedMillis && this.progressSteps == other.progressSteps;
    }

    @Override
    public final int hashCode() {
        // This combines the same three fields equals compares, keeping hashing consistent with
        // equality.
        return Integer.hashCode(this.progressSteps) + (Long.hashCode(this.startedAtElapsedMillis) * 31 + Long.hashCode(this.lastProgressAtElapsedMillis)) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("TrajectoryMovementProbeState(startedAtElapsedMillis=").append(this.startedAtElapsedMillis).append(", lastProgressAtElapsedMillis=").append(this.lastProgressAtElapsedMillis).append(", progressSteps=").append(this.progressSteps).append(")").toString();
    }
}
