/*
 * Wraps a device state callback so every event, including an error with its code, runs on the
 * given executor instead of the thread that delivered it.
 */
package cameradevice;

import android.hardware.camera2.CameraDevice;
import executors.ExecutorAdapter;

// Forwards device state callbacks on the executor.
public final class CameraDeviceHolder extends CameraDevice.StateCallback {
    private final ExecutorAdapter executor;
    private final CameraDevice.StateCallback callback;

    public CameraDeviceHolder(ExecutorAdapter executor, CameraDevice.StateCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        // The camera and, for errors, the code are captured in each lambda; the order in which
        // events reach the callback is whatever order the executor keeps.
        executor.execute(() -> callback.onOpened(camera));
    }

    @Override
    public void onClosed(CameraDevice camera) {
        executor.execute(() -> callback.onClosed(camera));
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        executor.execute(() -> callback.onDisconnected(camera));
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        executor.execute(() -> callback.onError(camera, error));
    }
}
