package ui.style

import kotlinx.serialization.json.JsonObject

/**
 * A stored batch of delivery stats waiting to be uploaded; id -1 marks an entity without a row
 * yet.
 */
data class StatEntity(
    val id: Long,
    val timestamp: Long,
    val requestId: String,
    val payload: JsonObject,
    val version: Int = 1
)
