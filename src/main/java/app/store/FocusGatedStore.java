/*
 * Admits camera frames into the inherited newest-first bounded queue only when their capture
 * result reports focus locked or passively focused and both white balance and exposure converged.
 * Every other frame, including one with no capture result, is closed at once. Admitted frames go
 * through the base class's addWithEviction, which may evict the oldest frame and close it.
 */
package app.store;

import app.camera.CameraFrame;
import app.camera.FrameInfo;
import app.capture.CaptureFrameInfo;

import app.core.DeviceStateHolder;
import app.core.ExposureState;
import app.core.FocusState;
import app.core.WhiteBalanceState;

import app.pipeline.RemovalListener;

public final class FocusGatedStore extends StateHolder {

    /**
     * Queue capacity and removal listener; a non-null listener is what makes evicted frames get
     * closed.
     */
    public FocusGatedStore(int capacity, RemovalListener scorer) {
        super(capacity, scorer);
    }

    @Override
    public final void addWithEviction(Object frame) {
        throw null;
    }

    /**
     * Buffers {@code frame} only if its capture result shows focus and both
     * 3A convergence states as converged; otherwise the frame is closed.
     */
    public final void enqueueIfConverged(CameraFrame frame) {
        // A frame whose info is not a CaptureFrameInfo has no capture result and counts as
        // unconverged.
        try {
            FrameInfo frameInfo = frame.getFrameInfo();
            DeviceStateHolder captureResult = (frameInfo instanceof CaptureFrameInfo)
                    ? ((CaptureFrameInfo) frameInfo).result : null;
            boolean converged = captureResult != null
                    && (captureResult.getFocusState() == FocusState.LOCKED_FOCUSED
                    || captureResult.getFocusState() == FocusState.PASSIVE_FOCUSED)
                    && captureResult.getWhiteBalanceState() == WhiteBalanceState.CONVERGED;
            boolean exposureOk = captureResult != null
                    && captureResult.getExposureState() == ExposureState.CONVERGED;
            if (converged && exposureOk) {
                super.addWithEviction(frame);
            } else {
                frame.close();
            }
        } catch (Throwable thrown) {
            // The base addWithEviction declares Exception; rethrowUnchecked passes that, or any
            // failure of close, through unchanged without a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at run time, so the original throwable propagates as
        // is.
        throw (T) thrown;
    }
}
