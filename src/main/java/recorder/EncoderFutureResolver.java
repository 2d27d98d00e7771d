package recorder;

import completer.CompletionCallback;
import completer.Resolver;
import processing.EncodingSession;

// Kind 0 makes the session's ready-to-release future, kind 1 its released future, whose completer
// the session keeps.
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
            return "ReadyToReleaseFuture " + session;
        }
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
