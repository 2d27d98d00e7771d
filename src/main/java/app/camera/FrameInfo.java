package app.camera;

// Per-frame info; app.capture.CaptureFrameInfo carries the 3A states.
public interface FrameInfo {
}
