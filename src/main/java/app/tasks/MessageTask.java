package app.tasks;

import app.surface.CloseableResult;
import app.surface.ExecutorHolder;

// Merged Runnable: kind 4 (ExecutorHolder, CloseableResult) hands a surface output to the
// processor; kind 27 (NativeLocationHub, PendingTask) runs a pending task on the handler thread.
public final class MessageTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public MessageTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 27) {
            ((Runnable) arg).run();
            return;
        }
        if (kind == 4) {
            ((ExecutorHolder) target).processor.accept((CloseableResult) arg);
            return;
        }
        throw new IllegalStateException("Unknown kind " + kind);
    }
}
