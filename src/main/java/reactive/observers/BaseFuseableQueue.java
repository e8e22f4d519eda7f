/*
 * Base for single-value fusion queues whose state lives in the inherited AtomicInteger; offer()
 * always throws UnsupportedOperationException.
 */
package reactive.observers;

import java.util.concurrent.atomic.AtomicInteger;

import fuseable.FuseableQueue;

public abstract class BaseFuseableQueue extends AtomicInteger implements FuseableQueue {
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
