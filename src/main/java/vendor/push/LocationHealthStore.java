package vendor.push;

import java.util.ArrayList;
import java.util.List;

// Location-health failures, each kept as "reason: message".
public final class LocationHealthStore {
    public final List<String> failures = new ArrayList<>();

    public synchronized void recordFailure(String message, String reason) {
        failures.add(reason + ": " + message);
    }
}
