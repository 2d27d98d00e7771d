// Stand-in for CameraX's executors (shrunk name f_2); v is the scheduled executor CameraX keeps for main-thread work.
package R2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class f_2 {
    private static ScheduledExecutorService scheduler;

    private f_2() {
    }

    // One daemon thread stands in for the main looper; tasks run one at a time, in order.
    public static synchronized ScheduledExecutorService v() {
        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1, r -> {
                Thread thread = new Thread(r, "camerax-main");
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduler;
    }
}
