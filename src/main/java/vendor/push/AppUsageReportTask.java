package vendor.push;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import app.nativelocation.NativeLocationHub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The "app-usage-report" work: today's usage (since local midnight) per package from
 * UsageStatsManager, sent to the stored upload session. A failed send is logged and waits for the
 * next run.
 */
public final class AppUsageReportTask implements Runnable {
    public final Context context;

    public AppUsageReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NativeLocationUploadConfig config = new NativeLocationHub(context).loadUploadConfig();
        if (config == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            Calendar midnight = Calendar.getInstance();
            midnight.setTimeInMillis(now);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            JSONArray records = new JSONArray();
            for (AppUsageReportRecord record : buildRecords(midnight.getTimeInMillis(), now)) {
                records.put(record.toJson());
            }
            config.post("/app-usage-report", "records", records.toString());
        } catch (Exception e) {
            new NativeStateStore(context, 0).log("error", "app_usage_report_failed", String.valueOf(e), null);
        }
    }

    // One row per package used in [start, end]: foreground sessions from the usage events (an
    // activity resumed until paused, or until end while still in the foreground) and the system's
    // aggregates, made into DayUsage, most recently used first, then the rows by package name.
    public List<AppUsageReportRecord> buildRecords(long start, long end) {
        UsageStatsManager manager = context.getSystemService(UsageStatsManager.class);
        LinkedHashMap<String, UsageAggregate> aggregates = new LinkedHashMap<>();
        for (UsageStats stats : manager.queryAndAggregateUsageStats(start, end).values()) {
            aggregates.put(stats.getPackageName(), new UsageAggregate(stats.getTotalTimeInForeground(), stats.getLastTimeUsed()));
        }
        LinkedHashMap<String, List<ForegroundSession>> sessions = new LinkedHashMap<>();
        Map<String, Long> resumedAt = new HashMap<>();
        UsageEvents events = manager.queryEvents(start, end);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumedAt.putIfAbsent(packageName, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && resumedAt.containsKey(packageName)) {
                sessions.computeIfAbsent(packageName, p -> new ArrayList<>())
                        .add(new ForegroundSession(resumedAt.remove(packageName), event.getTimeStamp()));
            }
        }
        resumedAt.forEach((packageName, resumed) -> sessions.computeIfAbsent(packageName, p -> new ArrayList<>())
                .add(new ForegroundSession(resumed, end)));
        Set<String> packages = new LinkedHashSet<>(aggregates.keySet());
        packages.addAll(sessions.keySet());
        DispatchFunction dayUsage = new DispatchFunction(0, aggregates, sessions);
        List<DayUsage> days = new ArrayList<>();
        for (String packageName : packages) {
            List<ForegroundSession> packageSessions = sessions.get(packageName);
            if (packageSessions != null) {
                packageSessions.sort(new SortComparator(1));
            }
            days.add((DayUsage) dayUsage.invoke(packageName));
        }
        days.sort(new SortComparator(2));
        List<AppUsageReportRecord> records = new ArrayList<>();
        for (DayUsage day : days) {
            records.add(new AppUsageReportRecord(day));
        }
        records.sort(new SortComparator(3));
        return records;
    }
}
