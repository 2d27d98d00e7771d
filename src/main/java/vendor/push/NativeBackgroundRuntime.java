package vendor.push;

import android.content.Context;

import java.util.Calendar;

import workscheduler.UsageReporter;

public final class NativeBackgroundRuntime {
    public static final NativeBackgroundRuntime statusRunner = new NativeBackgroundRuntime();

    // Enqueues the hourly report upload (kept if already enqueued) and a one-time upload now, on the
    // task executor so that it stays ordered with cancels. defaultsMask: Kotlin default-argument mask.
    public static void schedule(Context context, int defaultsMask) {
        UsageReporter reporter = UsageReporter.getInstance(context);
        reporter.taskExecutor.execute(() -> {
            reporter.uniqueWork.putIfAbsent("app-usage-report-recurring", 3_600_000L);
            reporter.uniqueWork.put("app-usage-report-immediate", 0L);
        });
    }

    // Records the enqueued upload work in the diagnostics log.
    public void refresh(Context context) {
        UsageReporter reporter = UsageReporter.getInstance(context);
        reporter.taskExecutor.execute(() -> new NativeStateStore(context, 0).log("info", "background_work", "enqueued " + reporter.uniqueWork.keySet(), null));
    }

    // Same calendar day in the device's time zone.
    public static boolean isSameDay(long startedAtMillis, long nowMillis) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(startedAtMillis);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(nowMillis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
