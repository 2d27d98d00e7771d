package vendor.push;

public final class LocationHealthStore {
    public void recordFailure(String message, String reason) {
        throw new UnsupportedOperationException("gap");
    }
}
