package pool;

import java.util.ArrayDeque;

import diskcache.WriteLock;

// Released write locks kept for reuse; the queue is also the monitor guarding it.
public final class ObjectPool {
    public final ArrayDeque<WriteLock> queue;

    public ObjectPool(int initialCapacity) {
        this.queue = new ArrayDeque<>(initialCapacity);
    }
}
