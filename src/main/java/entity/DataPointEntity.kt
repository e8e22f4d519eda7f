package entity

/**
 * A tracked event waiting to be batched, as stored in DATAPOINTS; id -1 marks an entity without a
 * row yet.
 */
data class DataPointEntity(
    val id: Long,
    val gTime: Long,
    val event: String
)
