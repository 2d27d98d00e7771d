/*
 * Image metadata fixed at construction and exposed as final fields.
 */
package app.camera;

import android.graphics.Matrix;

// Immutable image info.
public final class ImageInfoImpl implements ImageInfo {
    public final J.W0_2 tagBundle;
    public final long timestamp;
    public final int rotationDegrees;
    /**
     * The field is final, but the constructor stores the caller's Matrix without copying it.
     */
    public final Matrix sensorToBuffer;

    public ImageInfoImpl(J.W0_2 tagBundle, long timestamp, int rotationDegrees, Matrix sensorToBuffer, int flashState) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBuffer = sensorToBuffer;
    }
}
