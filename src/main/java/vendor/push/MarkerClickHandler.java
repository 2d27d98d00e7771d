package vendor.push;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public final class MarkerClickHandler implements AMap.OnMarkerClickListener {
    public final RouteMapView view;

    public MarkerClickHandler(RouteMapView view) {
        this.view = view;
    }

    // The marker's Integer tag (RouteMapView.refresh) is its index in markPoints: that mark is
    // selected. Untagged markers (bubbles) are left to the map.
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getObject();
        if (!(tag instanceof Integer)) {
            return false;
        }
        view.selectPoint((Integer) tag);
        return true;
    }
}
