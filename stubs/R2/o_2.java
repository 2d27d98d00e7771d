// Stand-in for WorkManager's WorkSpec (shrunk name o_2): an id, a raw state (ordinal + 1; 1 = ENQUEUED)
// and a repeat interval (0 = one-time work).
package R2;

public final class o_2 {
    public final String id;
    public final int state;
    public final long intervalMillis;

    public o_2(String id, int state, long intervalMillis) {
        this.id = id;
        this.state = state;
        this.intervalMillis = intervalMillis;
    }

    public boolean d() {
        return intervalMillis != 0L;
    }

    // The data class's copy$default: a set mask bit keeps the source's value (bit 0 id, bit 1
    // state); only those two can change here, every other field is the source's.
    public static o_2 b(o_2 source, String id, int state, Object workerClassName, Object inputMergerClassName,
            int a, long b, int c, int d, long e, int f, int mask) {
        return new o_2((mask & 1) != 0 ? source.id : id, (mask & 2) != 0 ? source.state : state, source.intervalMillis);
    }
}
