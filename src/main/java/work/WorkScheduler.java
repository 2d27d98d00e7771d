package work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Runs and tracks work (cf. WorkManager's Processor). Callers hold lock around the running map.
public final class WorkScheduler {
    public static final String TAG = "WM-WorkScheduler";

    public final Object lock = new Object();
    public final List<WorkListener> listeners = new ArrayList<>();
    public final Map<String, Object> running = new HashMap<>();

    public Object getRunning(String id) {
        return running.get(id);
    }

    public void removeRunning(String id) {
        running.remove(id);
    }
}
