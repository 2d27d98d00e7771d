/*
 * Lets another ThreadFactory build each thread, then names it log-pool-N from a shared counter
 * read before incrementing, so a counter at 0 yields log-pool-0, then log-pool-1.
 */
package logging;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class LogThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final AtomicLong count;

    public LogThreadFactory(ThreadFactory threadFactory, AtomicLong count) {
        this.delegate = threadFactory;
        this.count = count;
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = delegate.newThread(runnable);
        thread.setName(String.format("log-pool-%d", count.getAndIncrement()));
        return thread;
    }
}
