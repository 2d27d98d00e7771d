package app.camera;

import android.media.Image;

// Closable camera image; the frame that StateHolder's queues hold (CameraFrame) under its fuller name.
public interface ImageProxy extends CameraFrame, AutoCloseable {
    Image getImage();

    @Override
    void close();

    int getFormat();

    int getHeight();

    int getWidth();

    ImagePlane[] getPlanes();

    ImageInfo getImageInfo();

    @Override
    default FrameInfo getFrameInfo() {
        return getImageInfo();
    }
}
