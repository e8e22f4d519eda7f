/*
 * Template kinds as named by template_type in config.json; a config without one gets UNKNOWN.
 */
package com.minevel.aideal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TemplateType {
    @SerialName("standard") STANDARD,
    @SerialName("one_step") ONE_STEP,
    @SerialName("unknown") UNKNOWN
}
