/*
 * Returns the CameraSurfaceConfig it was given without copying it, unlike CameraUtils.copyOf.
 */
package tracks;

import app.collection.CameraSurfaceConfig;

public final class SnapshotProvider {
    private final CameraSurfaceConfig tracks;

    public SnapshotProvider(CameraSurfaceConfig tracks) {
        this.tracks = tracks;
    }

    public CameraSurfaceConfig getTracks() {
        return tracks;
    }
}
