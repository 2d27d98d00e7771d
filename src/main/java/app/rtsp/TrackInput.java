package app.rtsp;

// The track format handed to a track's loader.
public final class TrackInput {
}
