package futures;

import completer.SettableFuture;
import results.ResultFuture;

// Already-done future: kind 1 failed with the given error, any other kind succeeded with null.
public final class FailedFuture extends SettableFuture {
    public static final ResultFuture EMPTY = new FailedFuture(null, 0);

    public FailedFuture(Throwable error, int kind) {
        if (kind == 1) {
            setException(error);
        } else {
            set(null);
        }
    }
}
