// Stand-in for an R8 enum helper (shrunk name b_2): r names a video encoder's state from its raw value (ordinal + 1).
package d7;

public final class b_2 {
    private static final String[] STATES = {"CONFIGURED", "STARTED", "PAUSED", "STOPPING", "PENDING_START",
            "PENDING_START_PAUSED", "PENDING_RELEASE", "ERROR", "RELEASED"};

    private b_2() {
    }

    public static String r(int state) {
        return state >= 1 && state <= STATES.length ? STATES[state - 1] : "null";
    }
}
