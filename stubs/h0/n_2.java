// Stand-in for an R8-merged lambda class (shrunk name n_2); kind 2 is the app's debounced network emit for a NetworkMonitor.
package h0;

import vendor.push.NetworkMonitor;

public final class n_2 implements Runnable {
    private final NetworkMonitor monitor;
    private final long generation;
    private final int kind;

    public n_2(NetworkMonitor monitor, long generation, int kind) {
        this.monitor = monitor;
        this.generation = generation;
        this.kind = kind;
    }

    // Kind 2: build a NetworkSnapshot from the monitor and post a NetworkChangedTask (changedAt
    // from monitor.pendingTime) while generation is still current.
    @Override
    public void run() {
        throw new UnsupportedOperationException("gap");
    }
}
