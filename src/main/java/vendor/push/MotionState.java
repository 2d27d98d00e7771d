package vendor.push;

// Transport mode of the tracker. wireName goes into trajectory_sessions.mode and the snapshot.
// The per-mode minimum jumps are chosen here; the callers do not give them.
public enum MotionState {
    warmingUp("warmingUp", 15.0),
    stationary("stationary", 20.0),
    walking("walking", 10.0),
    cycling("cycling", 20.0),
    driving("driving", 30.0),
    highSpeed("highSpeed", 50.0);

    public final String wireName;
    public final Policy policy;

    MotionState(String wireName, double minDistanceMeters) {
        this.wireName = wireName;
        this.policy = new Policy(minDistanceMeters);
    }

    public static final class Policy {
        // A jump from the last stored point shorter than this is noise in this mode.
        public final double minDistanceMeters;

        public Policy(double minDistanceMeters) {
            this.minDistanceMeters = minDistanceMeters;
        }
    }
}
