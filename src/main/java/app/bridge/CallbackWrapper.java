/*
 * Turns the end of a camera2 capture request into a future that waiting code can track, whatever
 * way the request ends.
 */
package app.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import completer.CompletionCallback;
import completer.FutureTask;

// Capture callback whose future (a completer.FutureTask) completes with null once the request
// completes, fails or is aborted.
public final class CallbackWrapper extends CameraCaptureSession.CaptureCallback {
    public Object future;
    private CompletionCallback completer;

    public CallbackWrapper(int kind) {
        // The lambda keeps the completion callback that FutureTask hands it, and all three capture
        // callbacks below depend on completer having been set this way.
        this.future = new FutureTask(c -> {
            completer = c;
            return "RequestListener";
        });
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        completer.set(null);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        // A failure completes the future exactly as a success does, so a waiter cannot tell the
        // two apart from the result.
        completer.set(null);
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        completer.set(null);
    }
}
