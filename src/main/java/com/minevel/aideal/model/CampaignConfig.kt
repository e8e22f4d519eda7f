package com.minevel.aideal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One campaign's entry of config.json.
 */
@Serializable
class CampaignConfig(
    @SerialName("campaign_id") val campaignId: Int,
    @SerialName("template_type") val templateType: TemplateType = TemplateType.UNKNOWN,
    @SerialName("campaign_control_percent") val campaignControlPercent: Int = 0,
    @SerialName("custom_css") val customCss: String? = null,
    val variables: Variables = Variables()
) {
    @Serializable
    class Variables(
        // offer time in minutes
        val limit: String = "",
        @SerialName("countdown_lang") val countdownLang: String = "",
        // comma separated page types the campaign stays hidden on
        @SerialName("ignore_pagetypes") val ignorePagetypes: String = ""
    )
}
