// Stand-in for WorkManager's WorkSpec.IdAndState (shrunk name n_2): id and raw state (ordinal + 1; 6 = CANCELLED).
package R2;

public final class n_2 {
    public final String a;
    public final int b;

    public n_2(String id, int state) {
        a = id;
        b = state;
    }
}
