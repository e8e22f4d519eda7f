package com.minevel.aideal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The attributes of the campaign last received, as cached under "aiDealCampaignAttributes".
 */
@Serializable
class CampaignAttributes(
    @SerialName("element_id") val elementId: Int
)
