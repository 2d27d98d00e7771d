/*
 * Each availability event becomes a lambda holding its camera id and is handed to the executor, so
 * the wrapped callback never runs on the camera service's delivery thread.
 */
package cameracompat;

import android.hardware.camera2.CameraManager;
import java.util.concurrent.Executor;

// Forwards availability events on the executor until disabled.
public final class AvailabilityCallbackWrapper extends CameraManager.AvailabilityCallback {
    public final Object lock = new Object();
    public boolean disabled;
    private final Executor executor;
    private final CameraManager.AvailabilityCallback callback;

    public AvailabilityCallbackWrapper(Executor executor, CameraManager.AvailabilityCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    private void post(Runnable event) {
        // Checking disabled and posting under the same lock means that once another thread sets
        // disabled while holding lock, no new event is posted; events already handed to the
        // executor still run.
        synchronized (lock) {
            if (!disabled) {
                executor.execute(event);
            }
        }
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        post(() -> callback.onCameraAvailable(cameraId));
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        post(() -> callback.onCameraUnavailable(cameraId));
    }

    @Override
    public void onCameraAccessPrioritiesChanged() {
        post(callback::onCameraAccessPrioritiesChanged);
    }
}
