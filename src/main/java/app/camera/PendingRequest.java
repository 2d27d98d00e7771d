package app.camera;

// Value passed to renderer.init and to encoder-config resolution.
public final class PendingRequest {
}
