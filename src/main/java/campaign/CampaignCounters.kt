package campaign

/**
 * How often and when a campaign was last shown, and whether it was clicked.
 */
data class CampaignCounters(
    val showCount: Long,
    val lastShowTime: Long,
    val isClicked: Boolean
)
