/*
 * Tracks whether the device has a default network, and exposes it through a static instance.
 * Callers add listeners and then call register. The first call made with at least one listener
 * seeds isConnected and subscribes to default-network changes. Listeners are only stored here;
 * nothing in this class calls them.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashSet;
import java.util.Set;

// App-wide connectivity receiver, registered while it has listeners.
public final class ResultHolder {
    public static ResultHolder instance;

    private final Context context;
    public final Set<com.bumptech.glide.j_2> listeners = new HashSet<>();
    /**
     * Volatile because the network callback writes it on another thread.
     */
    public volatile boolean isConnected;
    /**
     * Never reset, so each holder registers its callback at most once.
     */
    private boolean registered;

    public ResultHolder(Context context) {
        this.context = context;
    }

    // Registers once, when there are listeners, for default-network changes; isConnected follows them.
    public void register() {
        if (registered || listeners.isEmpty()) {
            return;
        }
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Seeds the flag from the active network so it is correct before any callback arrives.
        isConnected = manager.getActiveNetwork() != null;
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                isConnected = true;
            }

            @Override
            public void onLost(Network network) {
                isConnected = false;
            }
        });
        registered = true;
    }
}
