package app.inapp2

import camera.impl.BaseRequest
import meta.CampaignMeta
import ui.style.EventInfo
import core.model.DeviceType
import kotlinx.serialization.json.JsonObject
import query.QueryParams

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
