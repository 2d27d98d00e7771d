// Stand-in for the AMap maps SDK's camera position (passed to camera-change listeners).
package com.amap.api.maps.model;

public final class CameraPosition {
}
