package vendor.push;

import com.amap.api.maps.model.LatLng;

public final class SpeedSample {
    public final LatLng latLng;
    // Epoch seconds, <= 0 when missing.
    public final int time;
    public final double speed;
    // Upper end of the route segment the sample lies on.
    public final int index;

    public SpeedSample(LatLng latLng, int time, double speed, int index) {
        this.latLng = latLng;
        this.time = time;
        this.speed = speed;
        this.index = index;
    }
}
