// Stand-in for WorkManager's WorkGenerationalId (shrunk name j_2): a is the work spec id.
package R2;

public final class j_2 {
    public final String a;

    public j_2(String workSpecId) {
        a = workSpecId;
    }
}
