/*
 * Lazily creates one main-looper Handler and posts tasks through it; success wraps a result as a
 * one-entry map keyed by method name, so reporter.success runs on the main thread.
 */
package chat;

import android.os.Handler;
import android.os.Looper;
import channel.ChannelResultReporter;
import java.util.HashMap;

// Posts replies and events to the main thread.
public final class EventBridge {
    private static Handler mainHandler;

    private EventBridge() {}

    // Replies {method: result}.
    public static void success(ChannelResultReporter reporter, String method, Object result) {
        post(() -> {
            HashMap<String, Object> reply = new HashMap<>();
            reply.put(method, result);
            reporter.success(reply);
        });
    }

    public static void post(Runnable task) {
        Handler handler;
        // The class lock makes sure only one Handler is created when threads race; the post itself
        // happens outside the lock.
        synchronized (EventBridge.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(task);
    }
}
