/*
 * Delivers a ListenableFuture's outcome to a suspended coroutine by cancelling it, resuming it
 * with the value, or resuming it with the failure.
 */
package app.tasks2

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles as FutureUtils
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CancellableContinuation

// Completes the continuation with the future's outcome once the future is done.
class FutureObserver(@JvmField val future: ListenableFuture<*>, @JvmField val continuation: CancellableContinuation<Any?>) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            continuation.cancel(null)
            return
        }
        try {
            // getUninterruptibly blocks until the future is done; an ExecutionException is
            // unwrapped so the coroutine sees the original cause.
            continuation.resumeWith(Result.success(FutureUtils.getUninterruptibly(future)))
        } catch (e: ExecutionException) {
            val cause = e.cause!!
            continuation.resumeWith(Result.failure(cause))
        }
    }
}
