package vendor.push;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public final class LocationListenerForwarder implements AMapLocationListener {
    public final TrajectoryTracker tracker;

    public LocationListenerForwarder(TrajectoryTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The tracker is not synchronised: fixes are handed over on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tracker.onLocation(location);
        } else {
            tracker.handler.post(() -> tracker.onLocation(location));
        }
    }
}
