/*
 * One-shot future that leaves PENDING for exactly one of success, failure or cancelled. set,
 * setException and cancel all go through complete, and only the first of these calls has any
 * effect. Listeners added while pending are queued and run by the completing thread. Listeners
 * added later run at once on the adding thread. get waits on the object monitor until complete's
 * notifyAll wakes it.
 */
package completer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import results.ResultFuture;

// Listenable future completed once by set, setException or cancel: FutureTask's delegate and the
// base of the futures.* futures.
public class SettableFuture implements ResultFuture {
    private static final int PENDING = 0, SUCCESS = 1, FAILURE = 2, CANCELLED = 3;
    /**
     * Guarded by this object's monitor, like value, failure and listeners.
     */
    private int state;
    private Object value;
    private Throwable failure;
    /**
     * Becomes null on completion. addListener checks state under the lock, so it never adds to a
     * null list.
     */
    private List<Runnable> listeners = new ArrayList<>();

    public boolean set(Object value) {
        return complete(SUCCESS, value, null);
    }

    public boolean setException(Throwable failure) {
        return complete(FAILURE, null, failure);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored because there is no running work to interrupt.
        return complete(CANCELLED, null, null);
    }

    private boolean complete(int newState, Object newValue, Throwable newFailure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (state != PENDING) {
                return false;
            }
            state = newState;
            value = newValue;
            failure = newFailure;
            toRun = listeners;
            listeners = null;
            notifyAll();
        }
        // Runs outside the lock, so a slow listener or one that calls back into this future does
        // not hold the monitor.
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    // Runs the listener on the executor once done (at once if already done).
    public void addListener(Runnable listener, Executor executor) {
        // Wraps each listener so it runs through its own executor.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (state == PENDING) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    public synchronized boolean isCancelled() {
        return state == CANCELLED;
    }

    public synchronized boolean isDone() {
        return state != PENDING;
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        // The loop guards against spurious wakeups.
        while (state == PENDING) {
            wait();
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (state == CANCELLED) {
            // CancellationException is unchecked, so get can throw it without declaring it.
            throw new CancellationException();
        }
        if (state == FAILURE) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
