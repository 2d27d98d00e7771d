package futures;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import adapters.FunctionAdapter;
import completer.SettableFuture;
import executor.TaskExecutor;
import results.ResultFuture;

public final class FutureChains {
    private FutureChains() {}

    // Successful-as-list: one slot per input in order, null where an input failed or was cancelled.
    public static CombinedFuture combine(List futures) {
        CombinedFuture combined = new CombinedFuture();
        int count = futures.size();
        Object[] results = new Object[count];
        AtomicInteger left = new AtomicInteger(count);
        if (count == 0) {
            combined.set(Arrays.asList(results));
        }
        for (int i = 0; i < count; i++) {
            int index = i;
            SettableFuture input = Futures.settable((ResultFuture) futures.get(i));
            input.addListener(() -> {
                try {
                    results[index] = input.get();
                } catch (Exception ignored) {
                    // stays null
                }
                if (left.decrementAndGet() == 0) {
                    combined.set(Arrays.asList(results));
                }
            }, Runnable::run);
        }
        return combined;
    }

    // Applies fn to the input's value on executor; a failure or cancellation is passed on.
    public static SettableFuture transform(CombinedFuture input, FunctionAdapter fn, TaskExecutor executor) {
        SettableFuture output = new SettableFuture();
        input.addListener(() -> {
            if (input.isCancelled()) {
                output.cancel(false);
                return;
            }
            try {
                output.set(fn.apply(input.get()));
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Throwable t) {
                output.setException(t);
            }
        }, executor);
        return output;
    }

    // A future with the input's outcome whose cancellation does not reach the input.
    public static ResultFuture wrap(SettableFuture future) {
        return Futures.follow(future);
    }
}
