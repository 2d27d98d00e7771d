// Stand-in for the AMap maps SDK's polyline overlay: keeps points, visibility and transparency in memory.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    public List<LatLng> points;
    public boolean visible = true;
    public float transparency = 1f;
    public boolean removed;
    public final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
        points = new ArrayList<>(options.points);
    }

    /**
     * Only sets the flag, while the SDK takes the line off the map.
     */
    public void remove() {
        removed = true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }
}
