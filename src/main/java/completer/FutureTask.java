package completer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import results.ResultFuture;

// Completer-backed future (CallbackToFutureAdapter.getFuture): the resolver gets the completer, and
// the result lands in delegate.
public final class FutureTask implements ResultFuture {
    public final SettableFuture delegate = new SettableFuture();

    public FutureTask(Resolver resolver) {
        try {
            resolver.attachCompleter(new CompletionCallback(this));
        } catch (Exception e) {
            delegate.setException(e);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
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

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
