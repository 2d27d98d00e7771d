// Stand-in for the AMap maps SDK's UI settings: records the control and gesture toggles.
package com.amap.api.maps;

/**
 * Setters only store the flag; unlike the AMap SDK, no control is shown or hidden and no gesture
 * is blocked.
 */
public final class UiSettings {
    public boolean zoomControls = true;
    public boolean myLocationButton;
    public boolean compass;
    public boolean scaleControls;
    public boolean rotateGestures = true;
    public boolean tiltGestures = true;
    public boolean scrollGestures = true;
    public boolean zoomGestures = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
