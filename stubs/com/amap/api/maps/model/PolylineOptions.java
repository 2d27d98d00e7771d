// Stand-in for the AMap maps SDK's polyline options (fluent builder).
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class PolylineOptions {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color;
    public float zIndex;
    public boolean useTexture;
    public BitmapDescriptor customTexture;
    public boolean dottedLine;
    public int dottedLineType;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        dottedLine = dotted;
        return this;
    }

    public PolylineOptions setDottedLineType(int type) {
        dottedLineType = type;
        return this;
    }
}
