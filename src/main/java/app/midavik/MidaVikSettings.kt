package app.midavik

import kotlinx.serialization.Serializable

/**
 * Every rule may be null, and its serializer omits null rules when encoding.
 */
@Serializable
data class MidaVikSettings(
    val allCampaigns: MidaVikRule?,
    val sessionStart: MidaVikRule?,
    val screenLoad: MidaVikRule?,
    val customEvent: MidaVikRule?,
    val allTags: TagsMidaVikRule?,
    val anyTags: TagsMidaVikRule?
)
