package app.camera;

import android.util.Range;
import android.util.Size;

// Camera surface request for a video encoder.
public final class SurfaceRequest {
    public PendingRequest pendingRequest;
    public Size resolution;
    public Range frameRange;
    // Set once an encoder has taken the request.
    public boolean serviced;

    public boolean isServiced() {
        return serviced;
    }

    @Override
    public String toString() {
        return "SurfaceRequest{resolution=" + resolution + ", frameRange=" + frameRange + "}";
    }
}
