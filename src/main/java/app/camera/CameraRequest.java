package app.camera;

// The request handed to CameraController.dispatch.
public final class CameraRequest {
}
