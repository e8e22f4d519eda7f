/*
 * Groups a campaign id, a test flag, a time delay and a test version string.
 */
package inapp.attributes

internal data class TestInAppCampaignData(
    val campaignId: String,
    val isTestCampaign: Boolean,
    val timeDelay: Long,
    val testInAppVersion: String
)
