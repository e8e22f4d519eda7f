package app.constraints

import androidx.work.Logger as SdkLogger

/**
 * Log tag of the broadcast receiver constraint tracker.
 */
object BroadcastReceiverConstraintTags {
    /**
     * SdkLogger.tagWithPrefix adds a shared prefix to this abbreviated tracker name.
     */
    val TAG: String = SdkLogger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
