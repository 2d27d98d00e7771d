package config;

import android.media.MediaFormat;

import app.camera.PendingRequest;
import capture.CameraConfig;
import recorder.MediaSpec;

public final class OutputConfigFactory {
    private OutputConfigFactory() {}

    // H.264 output, with the camera's encoder profile when the recorder's capabilities give one.
    public static OutputConfig resolve(PendingRequest pendingRequest, MediaSpec mediaSpec, Object videoCapabilities) {
        CameraConfig profile = videoCapabilities instanceof CameraConfig ? (CameraConfig) videoCapabilities : null;
        return new OutputConfig(MediaFormat.MIMETYPE_VIDEO_AVC, profile);
    }
}
