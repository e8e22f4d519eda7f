/*
 * Immutable record that pairs a numeric id and a campaign id with an expiry value and a payload
 * string.
 */
package campaign.content

data class TemplateCampaignEntity(
    val id: Long,
    val campaignId: String,
    val expiry: Long,
    val payload: String,
)
