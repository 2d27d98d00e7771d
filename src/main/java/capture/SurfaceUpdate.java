package capture;

import java.util.ArrayList;
import java.util.List;

// Pending surface update: the session config's callbacks and the callbacks still to attach.
public class SurfaceUpdate {
    public static final class SessionConfig {
        public final List callbacks = new ArrayList();
    }

    public final SessionConfig sessionConfig = new SessionConfig();
    public final List pendingCallbacks = new ArrayList();
}
