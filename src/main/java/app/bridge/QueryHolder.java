package app.bridge;

// Per-camera-id output-size lookup container; kind 0 keeps the camera id.
public final class QueryHolder {
    public final String cameraId;

    public QueryHolder(String cameraId, int kind) {
        this.cameraId = cameraId;
    }
}
