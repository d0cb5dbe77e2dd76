/*
 * Reuses bundles through a static deque, synchronizing on the deque itself; obtain creates a new
 * Message when the pool is empty. After release the same object can be handed to the next caller,
 * so it must not be read or kept afterwards.
 */
package app.event;

import java.util.ArrayDeque;

/**
 * A pooled EventBundle: obtain takes one from the pool, release clears it and returns it.
 */
public class Message extends EventBundle {
    public static final ArrayDeque<Message> pool = new ArrayDeque<>();

    public static Message obtain() {
        synchronized (pool) {
            Message message = pool.poll();
            return message != null ? message : new Message();
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (pool) {
            // The check stops a double release from pooling one object twice, which would hand it
            // to two obtain callers; it is a linear scan over the pool.
            if (!pool.contains(this)) {
                pool.push(this);
            }
        }
    }
}
