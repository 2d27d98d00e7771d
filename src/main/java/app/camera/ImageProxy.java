package app.camera;

import android.media.Image;

// Closable camera image.
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    @Override
    void close();

    int getFormat();

    int getHeight();

    int getWidth();

    ImagePlane[] getPlanes();

    ImageInfo getImageInfo();
}
