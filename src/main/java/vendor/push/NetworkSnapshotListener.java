/*
 * Receives network state as maps: a snapshot, and each later network change.
 */
package vendor.push;

import java.util.Map;

public interface NetworkSnapshotListener {
    void onSnapshot(Map<String, Object> snapshot);

    void onNetworkChanged(Map<String, Object> network);
}
