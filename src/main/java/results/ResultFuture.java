package results;

// A cancellable result future.
public interface ResultFuture {
    boolean cancel(boolean mayInterruptIfRunning);
}
