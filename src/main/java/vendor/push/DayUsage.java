package vendor.push;

import java.util.List;

public final class DayUsage {
    public final String packageName;
    public final long foregroundMillis;
    public final long aggregateForegroundMillis;
    public final long lastUsedMillis;
    public final List<ForegroundSession> sessions;

    public DayUsage(String packageName, long foregroundMillis, long aggregateForegroundMillis, long lastUsedMillis,
                    List<ForegroundSession> sessions) {
        this.packageName = packageName;
        this.foregroundMillis = foregroundMillis;
        this.aggregateForegroundMillis = aggregateForegroundMillis;
        this.lastUsedMillis = lastUsedMillis;
        this.sessions = sessions;
    }
}
