package workscheduler;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

// Work scheduler entry point (cf. WorkManagerImpl): one per process, with a serial background
// task executor for enqueues and cancels, and a worker that runs the work.
public final class UsageReporter {
    private static UsageReporter instance;

    public final Executor taskExecutor = Executors.newSingleThreadExecutor();
    public final ScheduledExecutorService workExecutor = Executors.newSingleThreadScheduledExecutor();
    // Enqueued unique work: name -> its run on workExecutor (cancelled with the name).
    public final Map<String, Future<?>> uniqueWork = new ConcurrentHashMap<>();

    public static synchronized UsageReporter getInstance(Context context) {
        if (instance == null) {
            instance = new UsageReporter();
        }
        return instance;
    }
}
