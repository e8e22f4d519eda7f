package inappevents

import ui.style.CampaignPayload

/**
 * Test in-app log text about one campaign payload; kind 16 is the showInApp() entry.
 */
class CampaignLogMessage(val kind: Int, val owner: Any?, val payload: CampaignPayload) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        16 -> "InApp_10.1.0_TestInAppHelper showInApp() : Will try to show test in-app, campaignId: " + payload.campaignId
        else -> "InApp_10.1.0_TestInAppHelper : " + payload.campaignId
    }
}
