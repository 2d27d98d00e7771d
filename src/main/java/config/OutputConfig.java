package config;

import capture.CameraConfig;

// Encoder output: MIME type and, when one matched, the camera's encoder profile (cf. VideoMimeInfo).
public final class OutputConfig {
    public final String mimeType;
    public final CameraConfig cameraConfig;

    public OutputConfig(String mimeType, CameraConfig cameraConfig) {
        this.mimeType = mimeType;
        this.cameraConfig = cameraConfig;
    }
}
