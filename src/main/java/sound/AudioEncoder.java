package sound;

import java.util.concurrent.ExecutorService;

// Shared state of the AudioTrack release executor, guarded by LOCK.
public final class AudioEncoder {
    public static final Object LOCK = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
