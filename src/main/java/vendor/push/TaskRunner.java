package vendor.push;

import com.amap.api.maps.model.Marker;

import java.util.Map;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // End of the stop-bubble fade: remove the marker, and forget it if it is still
                // the current bubble.
                Marker marker = (Marker) first;
                RouteMapView view = (RouteMapView) second;
                marker.remove();
                if (view.stopBubbleMarker == marker) {
                    view.stopBubbleMarker = null;
                }
                return;
            }
            default:
                // The view factory's on-dispose hook: forgets the view's id (second) in the
                // factory's map of live views (first).
                ((Map<?, ?>) first).remove(second);
        }
    }

    // Completion of the logout location flush: answers the pending logout call (first) with second.
    public void complete() {
        ((channel.ChannelResultReporter) first).success(second);
    }
}
