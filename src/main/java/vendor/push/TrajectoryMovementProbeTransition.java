package vendor.push;

import kotlin.jvm.internal.Intrinsics;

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
        return (obj instanceof TrajectoryMovementProbeTransition) && Intrinsics.areEqual(this.state, ((TrajectoryMovementProbeTransition) obj).state) && this.confirmed == ((TrajectoryMovementProbeTransition) obj).confirmed && this.advanced == ((TrajectoryMovementProbeTransition) obj).advanced;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.advanced) + ((this.state == null ? 0 : this.state.hashCode()) * 31 + Boolean.hashCode(this.confirmed)) * 31;
    }

    @Override
    public final String toString() {
        return "TrajectoryMovementProbeTransition(state=" + this.state + ", confirmed=" + this.confirmed + ", advanced=" + this.advanced + ")";
    }
}
