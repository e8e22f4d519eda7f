/*
 * Builds sync-interval log text on demand, reading the shared LongRef when invoked.
 */
package analytics.core

import kotlin.jvm.internal.Ref

class SyncIntervalMessage(
    private val syncInterval: Ref.LongRef,
    private val maxI: Int
) : () -> String {
    override fun invoke(): String {
        // maxI 0 labels a periodic interval; any other value labels a background interval.
        return when (maxI) {
            0 -> "Core_DataUtils getPeriodicSyncInterval() : Sync Interval: ${syncInterval.element}"
            else -> "Core_DataUtils getBackgroundSyncInterval() : Sync Interval: ${syncInterval.element}"
        }
    }
}
