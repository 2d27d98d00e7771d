package updates;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.nativelocation.NativeLocationHub;

// Two roles share this class: settings-channel sender (pending = queue of sent ConfigGenerations awaiting
// reply) and scheduled updater (pending = its ScheduledFuture, cancelled by the listener hub).
public final class ConfigUpdater {
    public Object pending = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    private NativeLocationHub listener;

    public void setListener(NativeLocationHub listener) {
        this.listener = listener;
    }
}
