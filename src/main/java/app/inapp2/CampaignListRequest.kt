/*
 * Request holding campaigns, screen name, contexts, device type, user identifiers and query
 * params, built on an existing BaseRequest with false as its second constructor argument.
 */
package app.inapp2

import app.inapp.campaign.Campaign
import camera.impl.BaseRequest
import core.model.DeviceType
import kotlinx.serialization.json.JsonObject
import params.QueryParams

internal class CampaignListRequest(
    baseRequest: BaseRequest,
    val campaigns: List<Campaign>,
    val screenName: String,
    val contexts: MutableSet<String>,
    val deviceType: DeviceType,
    val userIdentifiers: JsonObject,
    val queryParams: QueryParams,
) : BaseRequest(baseRequest, false)
