package diskcache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// Per-key disk-cache write lock with the count of threads holding or waiting for it.
public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
