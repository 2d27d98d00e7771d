package recorder;

import completer.CompletionCallback;
import completer.Resolver;
import processing.EncodingSession;

// Attaches the session's completers: kind 0 the ready future, kind 1 the released future.
public final class EncoderFutureResolver implements Resolver {
    public final EncodingSession session;
    public final int kind;

    public EncoderFutureResolver(EncodingSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CompletionCallback completer) {
        if (kind == 0) {
            session.readyCompleter = completer;
            return "ReadyToReleaseFuture " + session;
        }
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
