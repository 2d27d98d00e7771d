package vendor.push;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public final class MarkerClickHandler implements AMap.OnMarkerClickListener {
    public final RouteMapView view;

    public MarkerClickHandler(RouteMapView view) {
        this.view = view;
    }

    // The marker's Integer tag (RouteMapView.refresh) is its index in markPoints.
    @Override
    public boolean onMarkerClick(Marker marker) {
        throw new UnsupportedOperationException("gap");
    }
}
