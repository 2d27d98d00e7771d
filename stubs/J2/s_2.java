// Stand-in for WorkManager's enqueue-as-new-work finalizer (shrunk name s_2).
package J2;

public final class s_2 {
    public void b() {
        throw new UnsupportedOperationException("gap");
    }
}
