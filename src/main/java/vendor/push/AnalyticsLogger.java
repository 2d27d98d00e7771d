package vendor.push;

import android.util.Log;

// App analytics events; healthStore is a Kotlin lateinit: reading it unset throws (MultiTaskRunnable).
public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();
    public static LocationHealthStore healthStore;

    private AnalyticsLogger() {
    }

    // Kotlin default-argument form: the four trailing details are optional (defaultsMask bits 2-5).
    public static void logEvent(AnalyticsLogger self, String event, String message, Object detail1, Object detail2, Object detail3, Object detail4, int defaultsMask) {
        StringBuilder line = new StringBuilder(event).append(": ").append(message);
        for (Object detail : new Object[]{detail1, detail2, detail3, detail4}) {
            if (detail != null) line.append(", ").append(detail);
        }
        Log.i("AnalyticsLogger", line.toString());
    }
}
