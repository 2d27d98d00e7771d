package workscheduler;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Work scheduler entry point (cf. WorkManagerImpl): one per process, with a serial background
// task executor.
public final class UsageReporter {
    private static UsageReporter instance;

    public final Executor taskExecutor = Executors.newSingleThreadExecutor();
    // Enqueued unique work: name -> repeat interval in ms (0 = one-time work).
    public final Map<String, Long> uniqueWork = new ConcurrentHashMap<>();

    public static synchronized UsageReporter getInstance(Context context) {
        if (instance == null) {
            instance = new UsageReporter();
        }
        return instance;
    }
}
