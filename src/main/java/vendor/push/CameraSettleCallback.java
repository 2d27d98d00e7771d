package vendor.push;

import com.amap.api.maps.AMap;

public final class CameraSettleCallback implements AMap.CancelableCallback {
    public final RouteMapView view;
    public final int version;
    public final int index;

    public CameraSettleCallback(RouteMapView view, int version, int index) {
        this.view = view;
        this.version = version;
        this.index = index;
    }

    @Override
    public void onFinish() {
        if (!view.disposed && version == view.routeVersion) {
            view.showStopInfo(index, true);
        }
    }

    @Override
    public void onCancel() {
    }
}
