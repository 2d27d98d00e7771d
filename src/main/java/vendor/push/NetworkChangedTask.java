package vendor.push;

import java.util.Map;

public final class NetworkChangedTask implements Runnable {
    public final NetworkMonitor monitor;
    public final long generation;
    public final NetworkSnapshot info;
    /**
     * initial is passed on to listeners as isInitial.
     */
    public final boolean initial;
    public final long changedAt;

    public NetworkChangedTask(NetworkMonitor monitor, long generation, NetworkSnapshot info, boolean initial, long changedAt) {
        this.monitor = monitor;
        this.generation = generation;
        this.info = info;
        this.initial = initial;
        this.changedAt = changedAt;
    }

    @Override
    public final void run() {
        NetworkMonitor monitor = this.monitor;
        long generation = this.generation;
        NetworkSnapshot info = this.info;
        boolean initial = this.initial;
        long changedAt = this.changedAt;
        // 仅当 generation 未变化时分发
        if (monitor.generation == generation) {
            // These keys are what callback and pendingTask receive, so renaming one changes what
            // every consumer sees.
            Map map = I7.y_2.E(new H7.e("transport", info.transport), new H7.e("networkName", info.networkName), new H7.e("ssid", info.ssid), new H7.e("isConnected", info.isConnected), new H7.e("isValidated", info.isValidated), new H7.e("isMetered", info.isMetered), new H7.e("downstreamKbps", info.downstreamKbps), new H7.e("upstreamKbps", info.upstreamKbps), new H7.e("changedAtMillis", Long.valueOf(changedAt)), new H7.e("isInitial", Boolean.valueOf(initial)));
            s7.g_2 sink = monitor.callback;
            // Both receivers are optional and get the same map instance.
            if (sink != null) {
                sink.b(map);
            }
            NetworkSnapshotListener tracker = monitor.pendingTask;
            if (tracker != null) {
                tracker.onNetworkChanged(map);
            }
        }
    }
}
