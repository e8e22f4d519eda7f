package com.minevel.aideal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * config.json: the campaign configs keyed by element id.
 */
@Serializable
class Configs(
    @SerialName("campaign_objects") val campaignObjectsByElementId: Map<String, CampaignConfig> = emptyMap()
)
