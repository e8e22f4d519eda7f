package app.constraints

import androidx.work.Logger as SdkLogger

/**
 * Log tag of the battery charging tracker.
 */
object BatteryChargingTags {
    /**
     * SdkLogger.tagWithPrefix adds a shared prefix to this short tracker name.
     */
    val TAG: String = SdkLogger.tagWithPrefix("BatteryChrgTracker")
}
