package vendor.push;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public final class CallbackTask implements Runnable {
    public final RouteMapView view;
    public final int version;
    public final ArrayList<LatLng> points;

    public CallbackTask(RouteMapView view, int version, ArrayList<LatLng> points, int kind) {
        this.view = view;
        this.version = version;
        this.points = points;
    }

    @Override
    public void run() {
        // Kind 1: settles the camera after a full refresh, unless a newer refresh or selection
        // came in between. The fit shows the selected point instead when one is set.
        if (!view.disposed && version == view.routeVersion) {
            view.scheduleFit(points, null);
        }
    }
}
