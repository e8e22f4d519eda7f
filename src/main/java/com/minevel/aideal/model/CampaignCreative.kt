package com.minevel.aideal.model

import kotlinx.serialization.Serializable

/**
 * One element's entry of campaign.json: its style sheet and the markup shown per state.
 */
@Serializable
class CampaignCreative(
    val css: String = "",
    val views: Views = Views()
) {
    @Serializable
    class Views(
        val offer: String = "",
        val present: String? = null
    )
}
