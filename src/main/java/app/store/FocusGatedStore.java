package app.store;

import app.camera.CameraFrame;
import app.camera.FrameInfo;
import app.capture.CaptureFrameInfo;

import app.core.DeviceStateHolder;
import app.core.ExposureState;
import app.core.FocusState;
import app.core.WhiteBalanceState;

import app.pipeline.RemovalListener;

/**
 * Bounded frame queue that admits only frames whose capture result reports focus, white balance
 * and exposure all converged.
 */
public final class FocusGatedStore extends StateHolder {

    public FocusGatedStore(int capacity, RemovalListener scorer) {
        super(capacity, scorer);
    }

    @Override
    public final void addWithEviction(Object frame) {
        // throw null raises a NullPointerException, so frames can enter only through
        // enqueueIfConverged.
        throw null;
    }

    /**
     * Buffers {@code frame} only if its capture result shows focus and both
     * 3A convergence states as converged; otherwise the frame is closed.
     */
    public final void enqueueIfConverged(CameraFrame frame) {
        try {
            FrameInfo gnssData = frame.getFrameInfo();
            // Frames without CaptureFrameInfo count as not converged and are closed.
            DeviceStateHolder gnss = (gnssData instanceof CaptureFrameInfo)
                    ? ((CaptureFrameInfo) gnssData).result : null;
            boolean converged = gnss != null
                    && (gnss.getFocusState() == FocusState.LOCKED_FOCUSED
                    || gnss.getFocusState() == FocusState.PASSIVE_FOCUSED)
                    && gnss.getWhiteBalanceState() == WhiteBalanceState.CONVERGED;
            boolean exposureOk = gnss != null
                    && gnss.getExposureState() == ExposureState.CONVERGED;
            if (converged && exposureOk) {
                super.addWithEviction(frame);
            } else {
                frame.close();
            }
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions from the base add, propagates unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
