package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Sequential executor (CameraX SequentialExecutor): tasks run one at a time, in order, on the
// wrapped executor.
public final class ExecutorAdapter implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public ExecutorAdapter(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (running) {
                return;
            }
            running = true;
        }
        delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                // One failing task does not stop the ones queued after it.
                android.util.Log.e("SequentialExecutor", "Exception while executing runnable " + next, e);
            }
        }
    }
}
