package app.surface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

// The surface processor's executor: a task runs there, or its fallback runs instead once the
// processor is closed.
public final class ExecutorHolder {
   public final AtomicBoolean closed = new AtomicBoolean(false);
   // The surface processor that receives each output.
   public Consumer<CloseableResult> processor;
   private final ExecutorService executor = Executors.newSingleThreadExecutor();

   public void execute(Runnable task, Runnable fallback) {
      try {
         executor.execute(() -> (closed.get() ? fallback : task).run());
      } catch (RejectedExecutionException e) {
         fallback.run();
      }
   }
}
