package completer;

// Completer of one FutureTask (CallbackToFutureAdapter.Completer): the first outcome wins.
public final class CompletionCallback {
    public final FutureTask future;

    public CompletionCallback(FutureTask future) {
        this.future = future;
    }

    public void set(Object value) {
        future.delegate.set(value);
    }

    public void setException(Throwable error) {
        future.delegate.setException(error);
    }
}
