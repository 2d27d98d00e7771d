package app.bridge;

import app.future.FutureCallback;

import processing.EncodingSession;

// Merged future callback; kind 25 takes the encoder session's configure result.
public final class IndexedCallback implements FutureCallback {
    public final EncodingSession session;
    public final int kind;

    public IndexedCallback(EncodingSession session, int kind) {
        this.session = session;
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
