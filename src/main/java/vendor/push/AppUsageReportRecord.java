package vendor.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One app-usage report row: a package's usage of the day.
public final class AppUsageReportRecord {
    public final String packageName;
    public final DayUsage usage;

    public AppUsageReportRecord(DayUsage usage) {
        this.packageName = usage.packageName;
        this.usage = usage;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray sessions = new JSONArray();
        for (ForegroundSession session : usage.sessions) {
            sessions.put(new JSONObject().put("startMillis", session.startMillis).put("endMillis", session.endMillis));
        }
        return new JSONObject().put("packageName", packageName)
                .put("foregroundMillis", usage.foregroundMillis)
                .put("aggregateForegroundMillis", usage.aggregateForegroundMillis)
                .put("lastUsedMillis", usage.lastUsedMillis)
                .put("sessions", sessions);
    }
}
