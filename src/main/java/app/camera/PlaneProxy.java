package app.camera;

import android.media.Image;

// Wraps one plane of an Image.
public final class PlaneProxy implements ImagePlane {
    public final Image.Plane plane;

    public PlaneProxy(Image.Plane plane) {
        this.plane = plane;
    }
}
