// Stand-in for the AMap maps SDK's projection (no renderer): Web Mercator around the camera target,
// 256 dp per world width at zoom 0, origin at the map view's top-left corner.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        CameraUpdate camera = map.camera;
        int width = map.view.getWidth();
        int height = map.view.getHeight();
        double tile = 256 * map.view.getResources().getDisplayMetrics().density;
        LatLng target = camera == null ? new LatLng(0, 0) : camera.target;
        double zoom = camera == null ? map.minZoom : camera.zoom;
        LatLngBounds bounds = camera == null ? null : camera.bounds;
        if (bounds != null) {
            // A bounds camera centres the box and takes the largest zoom that fits it inside the padding.
            target = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double spanX = Math.max(x(bounds.northeast) - x(bounds.southwest), 1e-9) * tile;
            double spanY = Math.max(y(bounds.southwest) - y(bounds.northeast), 1e-9) * tile;
            zoom = Math.log(Math.min((width - 2.0 * camera.padding) / spanX, (height - 2.0 * camera.padding) / spanY)) / Math.log(2);
        }
        double scale = tile * Math.pow(2, Math.max(map.minZoom, Math.min(map.maxZoom, zoom)));
        return new Point((int) Math.round(width / 2.0 + (x(point) - x(target)) * scale),
                (int) Math.round(height / 2.0 + (y(point) - y(target)) * scale));
    }

    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
