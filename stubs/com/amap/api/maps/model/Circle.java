// Stand-in for the AMap maps SDK's circle overlay: remembers its options until removed.
package com.amap.api.maps.model;

public final class Circle {
    public final CircleOptions options;
    public boolean removed;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
