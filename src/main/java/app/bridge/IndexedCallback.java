package app.bridge;

import app.future.FutureCallback;
import app.logging.LogUtil;

import processing.EncodingSession;

// Merged future callback; kind 25 takes the encoder session's configure result.
public final class IndexedCallback implements FutureCallback {
    public final EncodingSession session;

    public IndexedCallback(EncodingSession session, int kind) {
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
    }

    // A failed configuration ends the session at once: RELEASED, released future done.
    @Override
    public void onFailure(Throwable error) {
        LogUtil.warn("VideoEncoderSession", "VideoEncoder configuration failed. " + error);
        session.state = 5;
        session.releasedCompleter.set(null);
    }
}
