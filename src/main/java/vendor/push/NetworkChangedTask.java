/*
 * Runnable that hands one network snapshot from a NetworkMonitor to its receivers. A task built
 * before a newer generation was set does nothing when it finally runs. Otherwise the snapshot
 * fields, plus changedAt and initial, are copied into one map, which goes first to callback and
 * then to pendingTask, each skipped when null.
 */
package vendor.push;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class NetworkChangedTask implements Runnable {
    public final NetworkMonitor monitor;
    public final long generation;
    public final NetworkSnapshot info;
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
        // 仅当 generation 未变化时分发
        if (monitor.generation == generation) {
            // changedAtMillis and isInitial come from this task's own fields, not from the
            // snapshot.
            Map map = MapsKt.mapOf(new Pair("transport", info.transport), new Pair("networkName", info.networkName), new Pair("ssid", info.ssid), new Pair("isConnected", info.isConnected), new Pair("isValidated", info.isValidated), new Pair("isMetered", info.isMetered), new Pair("downstreamKbps", info.downstreamKbps), new Pair("upstreamKbps", info.upstreamKbps), new Pair("changedAtMillis", Long.valueOf(changedAt)), new Pair("isInitial", Boolean.valueOf(initial)));
            s7.g_2 sink = monitor.callback;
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
