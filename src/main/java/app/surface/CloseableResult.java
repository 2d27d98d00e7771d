package app.surface;

// A surface output; closed when the processor is gone.
public final class CloseableResult {
   public volatile boolean closed;

   public synchronized void close() {
      closed = true;
   }
}
