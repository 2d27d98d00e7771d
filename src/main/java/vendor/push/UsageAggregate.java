/*
 * Immutable per-app totals: time spent in the foreground and when the app was last used, both in
 * milliseconds.
 */
package vendor.push;

// One app's aggregate from UsageStats.
public final class UsageAggregate {
    public final long foregroundMillis;
    public final long lastUsedMillis;

    public UsageAggregate(long foregroundMillis, long lastUsedMillis) {
        this.foregroundMillis = foregroundMillis;
        this.lastUsedMillis = lastUsedMillis;
    }
}
