// Stand-in for an R8-merged lambda class (shrunk name n_2); kind 2 is the app's debounced network emit for a NetworkMonitor.
package h0;

import vendor.push.NetworkChangedTask;
import vendor.push.NetworkMonitor;

public final class n_2 implements Runnable {
    private final NetworkMonitor monitor;
    private final long generation;

    public n_2(NetworkMonitor monitor, long generation, int kind) {
        this.monitor = monitor;
        this.generation = generation;
    }

    // Kind 2, once a burst of changes has settled: posts a NetworkChangedTask with the monitor's
    // current snapshot, stamped with the burst's first change time (the task drops it if
    // generation has moved on).
    @Override
    public void run() {
        Long first = monitor.pendingTime;
        monitor.pendingTime = null;
        monitor.pendingRunnable = null;
        monitor.mainHandler.post(new NetworkChangedTask(monitor, generation, monitor.snapshot(), false,
                first != null ? first : System.currentTimeMillis()));
    }
}
