package app.camera;

// One image plane.
public interface ImagePlane {
}
