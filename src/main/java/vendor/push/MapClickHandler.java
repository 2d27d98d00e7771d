package vendor.push;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public final class MapClickHandler implements AMap.OnMapClickListener {
    public final RouteMapView view;
    public final AMap map;

    public MapClickHandler(RouteMapView view, AMap map) {
        this.view = view;
        this.map = map;
    }

    @Override
    // A tap beside the markers clears the selection.
    public void onMapClick(LatLng latLng) {
        if (view.map == map && view.selectedPointIndex != null) {
            view.selectPoint(null);
        }
    }
}
