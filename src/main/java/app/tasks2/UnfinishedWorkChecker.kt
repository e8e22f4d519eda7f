package app.tasks2

import app.coroutines.DelayHelper
import androidx.work.Logger as SdkLogger
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class UnfinishedWorkChecker {

    // Logs the failure, waits a delay growing with the attempt count and asks for a retry.
    suspend fun check(collector: ValueCollector<*>, failure: Throwable, attempt: Long): Boolean {
        SdkLogger.get().error(WorkConstants.TAG, "Cannot check for unfinished work", failure)
        // The delay is 30 s per attempt, capped at MAX_BACKOFF_MILLIS. For example, attempt 3
        // waits 90000 ms. The result is always true.
        val min = minOf((attempt * 30000), WorkConstants.MAX_BACKOFF_MILLIS)
        DelayHelper.delay(min)
        return true
    }
}
