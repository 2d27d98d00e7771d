package app.tasks;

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
        throw new UnsupportedOperationException("gap");
    }
}
