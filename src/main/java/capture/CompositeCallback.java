/*
 * Fans one capture callback out to a list: each of the eight overridden events is passed with
 * unchanged arguments to every listed callback in list order. The list is copied at construction,
 * so later adds or removes on the caller's list do not reach it. Events not overridden here keep
 * the base class behaviour and are not forwarded.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;

// Forwards every capture callback to each listed callback, in order.
public final class CompositeCallback extends CameraCaptureSession.CaptureCallback {
    private final List<CameraCaptureSession.CaptureCallback> callbacks;

    public CompositeCallback(List<CameraCaptureSession.CaptureCallback> callbacks) {
        // An empty list gives a callback that does nothing; a null list throws
        // NullPointerException here, at construction.
        this.callbacks = new ArrayList<>(callbacks);
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession s, CaptureRequest r, long timestamp, long frameNumber) {
        // If one listed callback throws, the ones after it are not called for this event and the
        // exception reaches the caller.
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureStarted(s, r, timestamp, frameNumber);
    }

    @Override
    public void onReadoutStarted(CameraCaptureSession s, CaptureRequest r, long timestamp, long frameNumber) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onReadoutStarted(s, r, timestamp, frameNumber);
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult partial) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureProgressed(s, r, partial);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureCompleted(s, r, result);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure failure) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureFailed(s, r, failure);
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession s, int sequenceId, long frameNumber) {
        // Sequence events carry an id and frame number rather than a request, and are forwarded
        // the same way.
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureSequenceCompleted(s, sequenceId, frameNumber);
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession s, int sequenceId) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureSequenceAborted(s, sequenceId);
    }

    @Override
    public void onCaptureBufferLost(CameraCaptureSession s, CaptureRequest r, Surface target, long frameNumber) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) c.onCaptureBufferLost(s, r, target, frameNumber);
    }
}
