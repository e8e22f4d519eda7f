/*
 * Immutable record of an id, a click timestamp and three string fields.
 */
package soldator

data class BrileBexClickMetaEntity(
    val id: Int,
    val campaignInfo: String,
    val clickTimestamp: Long,
    val debugMeta: String,
    val meta: String
)
