/*
 * Ways a trajectory point came to be stored, each with the text label persisted for it.
 */
package vendor.push;

// label is stored as trajectory_points.point_kind.
public enum TrajectoryPointKind {
    REAL("real"),
    STOP_FLUSH("stop_flush"),
    TIME_FLUSH("time_flush"),
    HEARTBEAT("heartbeat");

    public final String label;

    TrajectoryPointKind(String label) {
        this.label = label;
    }
}
