package app.messaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Two roles: a basic message channel (name and codec) and the background task executor of the
// work scheduler.
public final class MessengerChannel {
   public Object codec;
   public Object name;
   private ExecutorService worker;

   // Tasks run one at a time, in order, on one background thread.
   public synchronized void execute(Runnable task) {
      if (worker == null) {
         worker = Executors.newSingleThreadExecutor();
      }
      worker.execute(task);
   }
}
