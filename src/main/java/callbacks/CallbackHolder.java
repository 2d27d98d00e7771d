package callbacks;

import app.future.FutureCallback;
import app.logging.LogUtil;
import processing.EncodingSession;
import recorder.PendingRecording;

// Hands the configured encoder's result to the recorder (kind 7).
public final class CallbackHolder implements FutureCallback<Object> {
    public final PendingRecording recording;
    public final EncodingSession session;

    public CallbackHolder(PendingRecording recording, EncodingSession session, boolean flag, int kind) {
        this.recording = recording;
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
        // null: the request was serviced elsewhere; a session replaced meanwhile is not taken.
        if (result != null && recording.recorder.encoderSession == session) {
            recording.recorder.videoEncoder = result;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.warn("Recorder", "VideoEncoder Setup error: " + error);
    }
}
