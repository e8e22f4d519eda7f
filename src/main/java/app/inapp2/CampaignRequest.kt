package app.inapp2

import camera.impl.BaseRequest
import ui.style.EventInfo
import core.model.DeviceType
import inapp.CampaignContext
import kotlinx.serialization.json.JsonObject
import params.QueryParams

/**
 * Built from an existing BaseRequest, always passing false as its second argument; screenName, variant,
 * contexts, triggerEvent and campaignContext may be null.
 */
internal class CampaignRequest(
    baseRequest: BaseRequest,
    val campaignId: String,
    val screenName: String?,
    val variant: String?,
    val contexts: MutableSet<String>?,
    val triggerEvent: EventInfo?,
    val campaignContext: CampaignContext?,
    val deviceType: DeviceType,
    val userIdentifiers: JsonObject,
    val queryParams: QueryParams
) : BaseRequest(baseRequest, false)
