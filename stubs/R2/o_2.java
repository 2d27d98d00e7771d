// Stand-in for WorkManager's WorkSpec (shrunk name o_2): an id and a repeat interval (0 = one-time work).
package R2;

public final class o_2 {
    private final String id;
    private final long intervalMillis;

    public o_2(String id, long intervalMillis) {
        this.id = id;
        this.intervalMillis = intervalMillis;
    }

    public boolean d() {
        return intervalMillis != 0L;
    }

    // The data class's copy$default: bit 0 of mask keeps the source id; only the id can change
    // here, every other field is the source's.
    public static o_2 b(o_2 source, String id, int state, Object workerClassName, Object inputMergerClassName,
            int a, long b, int c, int d, long e, int f, int mask) {
        return new o_2((mask & 1) != 0 ? source.id : id, source.intervalMillis);
    }
}
