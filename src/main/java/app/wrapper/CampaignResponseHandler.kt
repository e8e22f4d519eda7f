package app.wrapper

import android.content.Context
import app.inapp2.CampaignError
import app.inapp2.CampaignListRequest
import app.inapp2.CampaignRequest
import core.model.SdkInstance
import ui.style.CampaignListPayload

/**
 * Handles the in-app campaigns response: control-group state updates, payload errors and the
 * campaigns the server failed to process.
 */
class CampaignResponseHandler(private val sdkInstance: SdkInstance) {

    /**
     * A campaign fetch that failed; a payload the SDK could not parse is logged as an error.
     */
    internal fun logError(error: CampaignError, request: CampaignRequest, context: Context) {
        sdkInstance.logger.log(if (error.hasParsingException) 1 else 2) {
            "InApp_10.1.0_CampaignResponseHandler handleCampaignsPayloadError() : will bulk log. " +
                "Error: $error, campaign: ${request.campaignId}"
        }
    }

    internal fun logCampaignError(error: CampaignError, request: CampaignListRequest) {
        sdkInstance.logger.log(if (error.hasParsingException) 1 else 2) {
            "InApp_10.1.0_CampaignResponseHandler handleCampaignsPayloadError() : will bulk log. " +
                "Error: $error, campaigns: ${request.campaigns.size}"
        }
    }

    /**
     * Logs the campaigns of a list response against the campaigns asked for; those the server did
     * not send back are named.
     */
    internal fun logCampaignList(payload: CampaignListPayload, request: CampaignListRequest, context: Context) {
        val received = payload.inApps.map { it.campaignId }.toSet()
        val missing = request.campaigns.map { it.campaignMeta.campaignId }.filter { it !in received }
        sdkInstance.logger.log {
            "InApp_10.1.0_CampaignResponseHandler handleFailedCampaigns() : processing campaigns server. " +
                "Size: ${payload.inApps.size}, \ncampaigns: $received, not sent: $missing"
        }
    }
}
