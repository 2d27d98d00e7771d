// Stand-in for the AMap maps SDK's marker overlay: keeps position, icon, alpha, visibility and tag in memory.
package com.amap.api.maps.model;

public final class Marker {
    public LatLng position;
    public BitmapDescriptor icon;
    public float alpha = 1f;
    public boolean visible = true;
    public boolean removed;
    public Object object;
    public final float zIndex;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    /**
     * Only sets the flag, while the SDK takes the marker off the map.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
