/*
 * Bridges Android connectivity callbacks to an event channel. onListen first tears down any
 * earlier subscription, then posts the current snapshot as an initial event. It also registers a
 * default-network callback that runs on the main handler. Every availability, loss or capability
 * change posts a StateRunnable stamped with the generation and time current when it was posted.
 * Because onCancel increments generation, tasks queued before a cancel or re-listen carry an older
 * number than the field.
 */
package vendor.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import channel.EventChannelListener;
import channel.EventSink;

// Connectivity watcher: each listen and cancel bumps generation, so an earlier listener's tasks
// are dropped; changes are debounced (pendingRunnable, first change time in pendingTime) before
// callback and pendingTask get the network map.
public final class NetworkMonitor implements EventChannelListener {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured by every task at post time; it only grows, once per onCancel and therefore once per
     * onListen.
     */
    public long generation;
    public s7.g_2 callback;
    public NetworkSnapshotListener pendingTask;
    public h0.n_2 pendingRunnable;
    public Long pendingTime;

    public ConnectivityManager.NetworkCallback networkCallback;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    // The listener gets the current network at once (isInitial), then each settled change.
    @Override
    public void onListen(EventSink sink) {
        // Unregisters any previous callback, so a second listen does not leave two callbacks
        // registered, and moves generation past tasks of the earlier listener.
        onCancel();
        callback = sink::success;
        // The snapshot is taken now on the calling thread but delivered later through mainHandler,
        // with isInitial true.
        mainHandler.post(new NetworkChangedTask(this, generation, snapshot(), true, System.currentTimeMillis()));
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changed();
            }

            @Override
            public void onLost(Network network) {
                changed();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                changed();
            }
        };
        // Passing mainHandler makes the callbacks run on the main looper; a default-network
        // callback also gets onAvailable for the current default network right after registering.
        context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback, mainHandler);
    }

    public void changed() {
        // Generation and wall-clock time are read now, so a task still queued when onCancel runs
        // keeps the old generation.
        mainHandler.post(new StateRunnable(0, generation, System.currentTimeMillis(), this));
    }

    @Override
    public void onCancel() {
        // Incremented before anything else, so tasks already queued on mainHandler see a newer
        // generation.
        generation++;
        callback = null;
        // Null when never listened or already cancelled, so a repeated onCancel unregisters
        // nothing.
        if (networkCallback != null) {
            context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    // The active network as ConnectivityManager reports it ("none" without one); on Wi-Fi the
    // name is the SSID from WifiManager, otherwise the transport.
    public NetworkSnapshot snapshot() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        // getActiveNetwork is null with no default network, and caps can be null for a network
        // that has just gone.
        NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
        // Checked in order, so a network with both Wi-Fi and cellular transports reports "wifi".
        String transport = caps == null ? "none"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
        String ssid = null;
        if (transport.equals("wifi")) {
            WifiInfo info = context.getApplicationContext().getSystemService(WifiManager.class).getConnectionInfo();
            ssid = DeviceScanner.normalizeSsid(info == null ? null : info.getSSID());
        }
        boolean connected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean validated = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Metered means lacking NOT_METERED; with no caps, connected, validated and metered are
        // all false.
        boolean metered = caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        Integer down = caps == null ? null : caps.getLinkDownstreamBandwidthKbps();
        Integer up = caps == null ? null : caps.getLinkUpstreamBandwidthKbps();
        String name = ssid != null ? ssid : transport;
        // The key is built from a throwaway snapshot whose own key is empty, so it depends only on
        // the other fields.
        String key = new NetworkSnapshot(transport, name, ssid, connected, validated, metered, down, up, "").toKey();
        return new NetworkSnapshot(transport, name, ssid, connected, validated, metered, down, up, key);
    }
}
