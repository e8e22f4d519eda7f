/*
 * Holds one value for a fused consumer, with state codes kept in the inherited AtomicInteger.
 * poll() returns the value only in state 16 and then sets 32, and dispose() sets 4.
 */
package reactive.observers;

import streams.StreamObserver;

public final class DisposableFuseableQueue extends BaseFuseableQueue {
    public final StreamObserver downstream;
    public Object value;

    public DisposableFuseableQueue(StreamObserver downstream) {
        this.downstream = downstream;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final void dispose() {
        set(4);
        this.value = null;
    }

    @Override
    public final boolean isEmpty() {
        // Every state other than 16, including 4 after dispose(), reports empty.
        return get() != 16;
    }

    @Override
    public final Object poll() {
        if (get() != 16) {
            return null;
        }
        Object obj = this.value;
        this.value = null;
        lazySet(32);
        return obj;
    }

    @Override
    public final int requestFusion() {
        // Always sets state 8 and returns 2.
        lazySet(8);
        return 2;
    }

    @Override
    public final void clear() {
        lazySet(32);
        this.value = null;
    }

}
