package app.task;

import app.surface.CloseableResult;

public final class TaskRunnable implements Runnable {
   private final CloseableResult result;
   private final int kind;

   public TaskRunnable(CloseableResult result, int kind) {
      this.result = result;
      this.kind = kind;
   }

   @Override
   public void run() {
      // Kind 24: the processor is gone, so the output is closed.
      if (kind != 24) {
         throw new IllegalStateException("Unknown kind " + kind);
      }
      result.close();
   }
}
