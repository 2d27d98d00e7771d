package app.rtsp;

// SDP session-level information.
public final class SessionDescription {
}
