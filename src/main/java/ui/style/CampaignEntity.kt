package ui.style

import campaign.CampaignCounters

/**
 * A stored in-app campaign row; id -1 marks an entity without a row yet.
 */
data class CampaignEntity(
    val id: Long,
    val campaignId: String,
    val type: String,
    val status: String,
    val templateType: String,
    val state: CampaignCounters,
    val priority: Long,
    val lastUpdatedTime: Long,
    val deletionTime: Long,
    val lastReceivedTime: Long,
    val campaignMeta: String
)
