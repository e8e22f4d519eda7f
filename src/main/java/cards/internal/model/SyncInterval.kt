package cards.internal.model

import kotlinx.serialization.Serializable

/**
 * Minimum time between two syncs, one value for each kind of sync trigger. immediate is 0 when the
 * server sends none.
 */
@Serializable(with = SyncIntervalSerializer::class)
internal data class SyncInterval(
    val appOpen: Long,
    val appInbox: Long,
    val pullToRefresh: Long,
    val userActivity: Long,
    val immediate: Long = 0L
)
