// Stand-in for the AMap maps SDK's circle options (fluent builder): keeps the radius; the rest is accepted, nothing draws it.
package com.amap.api.maps.model;

public final class CircleOptions {
    public double radius;

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
