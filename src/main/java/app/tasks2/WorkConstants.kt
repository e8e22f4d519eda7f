/*
 * Shared work constants: a log tag with WorkManager's prefix and WorkRequest's maximum backoff
 * delay.
 */
package app.tasks2

import androidx.work.Logger
import androidx.work.WorkRequest

object WorkConstants {
    val TAG: String = Logger.tagWithPrefix("UnfinishedWorkListener")

    const val MAX_BACKOFF_MILLIS = WorkRequest.MAX_BACKOFF_MILLIS
}
