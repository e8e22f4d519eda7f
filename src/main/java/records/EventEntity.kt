package records

/**
 * A tracked event of a test in-app session, stored with its campaign id.
 */
data class EventEntity(
    val id: Long,
    val gtime: Long,
    val details: String,
    val campaignId: String
)
