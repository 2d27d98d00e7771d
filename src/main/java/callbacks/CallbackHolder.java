package callbacks;

import app.future.FutureCallback;
import processing.EncodingSession;
import recorder.PendingRecording;

// Hands the configured encoder's result to the recorder (kind 7).
public final class CallbackHolder implements FutureCallback<Object> {
    public final PendingRecording recording;
    public final EncodingSession session;
    public final boolean flag;
    public final int kind;

    public CallbackHolder(PendingRecording recording, EncodingSession session, boolean flag, int kind) {
        this.recording = recording;
        this.session = session;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        throw new UnsupportedOperationException("gap");
    }

    @Override
    public void onFailure(Throwable error) {
        throw new UnsupportedOperationException("gap");
    }
}
