package vendor.push;

import android.os.Handler;
import android.os.Looper;

// Connectivity watcher state: each change bumps generation; changes inside one generation are
// debounced (pendingRunnable, first change time in pendingTime) before callback and pendingTask
// get the network map.
public final class NetworkMonitor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long generation;
    public s7.g_2 callback;
    public NetworkSnapshotListener pendingTask;
    public h0.n_2 pendingRunnable;
    public Long pendingTime;
}
