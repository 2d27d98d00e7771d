package vendor.push;

import android.content.Context;

import java.util.Calendar;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import workscheduler.UsageReporter;

public final class NativeBackgroundRuntime {
    public static final NativeBackgroundRuntime statusRunner = new NativeBackgroundRuntime();

    // Enqueues the hourly report upload (kept if already enqueued) and a one-time upload now
    // (replacing an earlier one), on the task executor so that it stays ordered with cancels.
    // defaultsMask: Kotlin default-argument mask.
    public static void schedule(Context context, int defaultsMask) {
        UsageReporter reporter = UsageReporter.getInstance(context);
        AppUsageReportTask report = new AppUsageReportTask(context.getApplicationContext());
        reporter.taskExecutor.execute(() -> {
            reporter.uniqueWork.computeIfAbsent("app-usage-report-recurring",
                    name -> reporter.workExecutor.scheduleAtFixedRate(report, 1, 1, TimeUnit.HOURS));
            Future<?> earlier = reporter.uniqueWork.put("app-usage-report-immediate", reporter.workExecutor.submit(report));
            if (earlier != null) {
                earlier.cancel(false);
            }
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
