package app.tasks2

import app.coroutines.Continuation2
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles as FutureUtils
import java.util.concurrent.ExecutionException

// Completes the continuation with the future's outcome once the future is done.
class FutureObserver(@JvmField val future: ListenableFuture<*>, @JvmField val continuation: Continuation2) : Runnable {
    override fun run() {
        // A cancelled future cancels the continuation rather than resuming it with an exception.
        val cancelled = future.isCancelled
        if (cancelled) {
            continuation.cancel(null)
            return
        }
        try {
            continuation.resumeWith(Result.success(FutureUtils.getUninterruptibly(future)))
        } catch (e: ExecutionException) {
            // The cause is unwrapped, so the continuation sees the original error rather than
            // ExecutionException.
            val cause = e.cause!!
            continuation.resumeWith(Result.failure(cause))
        }
    }
}
