package tasks;

// A task posted to a handler thread; also its own monitor.
public abstract class PendingTask implements Runnable {
}
