package app.camera;

// Image metadata; FrameInfo under its fuller name.
public interface ImageInfo extends FrameInfo {
}
