package vendor.push;

import com.amap.api.maps.AMap;

public final class MapLoadedListener implements AMap.OnMapLoadedListener {
    public final RouteMapView view;

    public MapLoadedListener(RouteMapView view, int kind) {
        this.view = view;
    }

    @Override
    // Kind 2: the map is ready; renders again at its final size.
    public void onMapLoaded() {
        if (!view.disposed) {
            view.active = true;
            view.refresh();
        }
    }
}
