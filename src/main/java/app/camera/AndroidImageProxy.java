/*
 * Adapts a platform Image to the ImageProxy interface. The constructor wraps each plane once in a
 * PlaneProxy and builds a fixed image info from the image's timestamp. Format, width and height
 * are read from the live image on every call, and close releases that image.
 */
package app.camera;

import J.W0_2;

import android.graphics.Matrix;
import android.media.Image;

/** Image proxy that wraps an {@link Image} together with its planes and image info. */
public final class AndroidImageProxy implements ImageProxy {
    public final Image image;
    public final PlaneProxy[] planes;
    public final ImageInfoImpl imageInfo;

    public AndroidImageProxy(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null; the same array
        // instance is returned on every call.
        if (planes != null) {
            this.planes = new PlaneProxy[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new PlaneProxy(planes[i]);
            }
        } else {
            this.planes = new PlaneProxy[0];
        }
        // The info is built once, so its timestamp is the image's value at wrap time; the zeros
        // and identity Matrix are the same for every image.
        this.imageInfo = new ImageInfoImpl(W0_2.b, image.getTimestamp(), 0, new Matrix(), 0);
    }

    @Override // app.camera.ImageProxy
    public final Image getImage() {
        return this.image;
    }

    @Override // app.camera.ImageProxy
    public final void close() {
        this.image.close();
    }

    @Override // app.camera.ImageProxy
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override // app.camera.ImageProxy
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override // app.camera.ImageProxy
    public final ImagePlane[] getPlanes() {
        return this.planes;
    }

    @Override // app.camera.ImageProxy
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override // app.camera.ImageProxy
    public final ImageInfo getImageInfo() {
        return this.imageInfo;
    }
}
