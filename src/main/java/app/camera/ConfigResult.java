package app.camera;

// Failure value handed to ExecutionCallback.listener.onError.
public final class ConfigResult {
}
