package vendor.push;

public final class ForegroundSession {
    public final long startMillis;
    public final long endMillis;
    public final long durationMillis;

    public ForegroundSession(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.durationMillis = Math.max(0L, endMillis - startMillis);
    }
}
