/*
 * Future whose outcome comes from a Resolver. The constructor hands the resolver a
 * CompletionCallback bound to this task, and that callback completes the delegate. Every
 * ResultFuture query is forwarded to the delegate.
 */
package completer;

import java.util.concurrent.ExecutionException;

import results.ResultFuture;

// Completer-backed future (CallbackToFutureAdapter.getFuture): the resolver gets the completer, and
// the result lands in delegate.
public final class FutureTask implements ResultFuture {
    public final SettableFuture delegate = new SettableFuture();

    public FutureTask(Resolver resolver) {
        try {
            // The debug tag the resolver returns is discarded.
            resolver.attachCompleter(new CompletionCallback(this));
        } catch (Exception e) {
            // If the resolver completed the future before throwing, this has no effect, because
            // only the first outcome counts.
            delegate.setException(e);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    public boolean isDone() {
        return delegate.isDone();
    }

    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }
}
