package session;

// The video encoder factory of a recorder.
public final class CameraSession {
}
