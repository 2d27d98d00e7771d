package app.camera;

import android.util.Range;
import android.util.Size;

// Camera surface request for a video encoder.
public final class SurfaceRequest {
    public PendingRequest pendingRequest;
    public Size resolution;
    public Range frameRange;

    public boolean isServiced() {
        throw new UnsupportedOperationException("gap");
    }

    @Override
    public String toString() {
        return "SurfaceRequest{resolution=" + resolution + ", frameRange=" + frameRange + "}";
    }
}
