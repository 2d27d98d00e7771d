package app.camera;

// Image metadata.
public interface ImageInfo {
}
