/*
 * Holds six optional capping rules, four TriggerMidaVikRule and two TagsMidaVikRule, any of which
 * may be null.
 */
package app.midavik

import kotlinx.serialization.Serializable

@Serializable(with = MidaVikSettingsSerializer::class)
data class MidaVikSettings(
    val allCampaigns: TriggerMidaVikRule?,
    val sessionStart: TriggerMidaVikRule?,
    val screenLoad: TriggerMidaVikRule?,
    val customEvent: TriggerMidaVikRule?,
    val allTags: TagsMidaVikRule?,
    val anyTags: TagsMidaVikRule?
)
