/*
 * Helpers over SettableFuture. settable unwraps a FutureTask to its delegate, and follow creates a
 * new future that copies an input's outcome. addCallback turns a future's outcome into onSuccess
 * or onFailure on the given executor. Since follow's output is a separate future, cancelling it
 * leaves the input untouched.
 */
package futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.future.FutureCallback;
import completer.FutureTask;
import completer.SettableFuture;
import results.ResultFuture;

// cf. CameraX Futures.
public final class Futures {
    private Futures() {}

    // Calls onSuccess with the value or onFailure with the error (CancellationException when
    // cancelled), on executor once the future is done.
    public static void addCallback(ResultFuture future, FutureCallback callback, Executor executor) {
        SettableFuture done = settable(future);
        done.addListener(() -> {
            Object value;
            try {
                value = done.get();
            } catch (ExecutionException e) {
                // Unwraps the ExecutionException so the callback sees the original error.
                callback.onFailure(e.getCause());
                return;
            } catch (CancellationException | InterruptedException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    /**
     * Cancelling the returned future does not cancel the task's delegate.
     */
    public static ResultFuture nonCancellable(FutureTask future) {
        return follow(future.delegate);
    }

    static SettableFuture settable(ResultFuture future) {
        // Any other ResultFuture must already be a SettableFuture, or the cast throws
        // ClassCastException.
        return future instanceof FutureTask ? ((FutureTask) future).delegate : (SettableFuture) future;
    }

    static SettableFuture follow(SettableFuture input) {
        SettableFuture output = new SettableFuture();
        // Runnable::run makes the copy happen on the thread that completed the input.
        input.addListener(() -> {
            try {
                output.set(input.get());
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (CancellationException | InterruptedException e) {
                // A cancelled input cancels the output as well.
                output.cancel(false);
            }
        }, Runnable::run);
        return output;
    }
}
