package persistence

import kotlinx.serialization.Serializable

/**
 * A session's traffic source as stored with the session.
 */
@Serializable
data class TrafficSourceData(
    val source: String?,
    val medium: String?,
    val campaignName: String?,
    val campaignId: String?,
    val sourceUrl: String?,
    val content: String?,
    val term: String?,
    val extras: Map<String, String>
)
