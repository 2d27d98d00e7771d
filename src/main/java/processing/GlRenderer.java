package processing;

import app.camera.PendingRequest;

// The GL renderer of a surface processor (ExecutorHolder, effects.BackgroundExecutor).
public interface GlRenderer {
    void init(PendingRequest pendingRequest);
}
