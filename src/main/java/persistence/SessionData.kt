package persistence

import kotlinx.serialization.Serializable

/**
 * The user session as stored in the preferences: its id, start time, traffic sources and the time
 * of the last interaction.
 */
@Serializable
data class SessionData(
    val sessionId: String,
    val startTime: String,
    val contexts: List<TrafficSourceData>,
    val lastInteractionTime: Long
)
