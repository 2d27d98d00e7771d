package dispatch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

import vendor.push.RouteMapView;

// Kind 8: puts the camera back on the default China view, unless the view has since been disposed
// or has another map.
public final class MapResetTask implements Runnable {
    public final RouteMapView view;
    public final AMap map;

    public MapResetTask(int kind, RouteMapView view, AMap map) {
        this.view = view;
        this.map = map;
    }

    @Override
    public void run() {
        if (view.disposed || view.map != map) {
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(RouteMapView.DEFAULT_CENTER_CHINA, 3.2f));
    }
}
