package capture;

import app.camera.ConfigResult;
import java.util.List;

// Delivers an execution result to its listener.
public final class ExecutionCallback {
    public interface Listener {
        void onError(ConfigResult error);

        void onResult(List results);
    }

    public Listener listener;
}
