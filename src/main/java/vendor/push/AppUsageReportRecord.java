package vendor.push;

// One app-usage report row.
public final class AppUsageReportRecord {
    public final String packageName;

    public AppUsageReportRecord(String packageName) {
        this.packageName = packageName;
    }
}
