package capture;

// Encoder profile part of an output config.
public final class CameraConfig {
}
