/*
 * Immutable tracking session value: its id, the owner it belongs to, and its start time in
 * milliseconds.
 */
package vendor.push;

// One trajectory_sessions row.
public final class TrackingSession {
    public final String id;
    public final String ownerKey;
    public final long startedAtMillis;

    public TrackingSession(String id, String ownerKey, long startedAtMillis) {
        this.id = id;
        this.ownerKey = ownerKey;
        this.startedAtMillis = startedAtMillis;
    }
}
