/*
 * One parsed track point for the route map; TrackParser sets time 0 and speed 0.0 when they are
 * missing.
 */
package vendor.push;

import com.amap.api.maps.model.LatLng;

public final class TrackMapLocation {
    public final LatLng latLng;
    // Epoch seconds, <= 0 when missing.
    public final int time;
    // Metres per second.
    public final double speed;

    public TrackMapLocation(LatLng latLng, int time, double speed) {
        this.latLng = latLng;
        this.time = time;
        this.speed = speed;
    }
}
