package entity

/**
 * An inbox message as stored in MESSAGES; id -1 marks an entity without a row yet.
 */
data class InboxEntity(
    val id: Long,
    val campaignId: String,
    val msgClicked: Int,
    val msgTag: String,
    val gtime: Long,
    val msgTtl: Long,
    val msg: String
)
