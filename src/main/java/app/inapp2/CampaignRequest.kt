package app.inapp2

import camera.impl.BaseRequest
import app.inapp.campaign.CampaignMeta
import ui.style.EventInfo
import core.model.DeviceType
import kotlinx.serialization.json.JsonObject
import params.QueryParams

/**
 * Built from an existing BaseRequest, always passing false as its second argument; variant,
 * contexts, payload and displayRule may be null.
 */
internal class CampaignRequest(
    baseRequest: BaseRequest,
    val campaignId: String,
    val variant: String?,
    val contexts: MutableSet<String>?,
    val payload: EventInfo?,
    val displayRule: CampaignMeta?,
    val deviceType: DeviceType,
    val userIdentifiers: JsonObject,
    val queryParams: QueryParams
) : BaseRequest(baseRequest, false)
