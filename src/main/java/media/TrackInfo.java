package media;

// Selected track value.
public final class TrackInfo {
}
