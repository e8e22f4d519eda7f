package app.inapp

import session.meta.CampaignDeliveryStatus

/**
 * Stat reasons recorded for a delivery status, one map per stage: evaluation of the campaign
 * list (EVL_), priority of the chosen campaign (PRT_), impression of a fetched payload (IMP_).
 * SUCCESS has no reason in any stage, so nothing is recorded for it.
 */
internal object StatusMessages {

    val byCampaignStatus: Map<CampaignDeliveryStatus, String> = reasons("EVL_")

    val byEvaluationStatus: Map<CampaignDeliveryStatus, String> = reasons("PRT_")

    /** The impression reasons the show path records under its own codes keep them here. */
    val byPayloadStatus: Map<CampaignDeliveryStatus, String> = reasons("IMP_") + mapOf(
        CampaignDeliveryStatus.ORIENTATION_NOT_SUPPORTED to "IMP_ORT_UNSPP",
        CampaignDeliveryStatus.NUDGE_POSITION_UNAVAILABLE to "IMP_NUDGE_PSTN_UNAVL",
        CampaignDeliveryStatus.MAX_NUDGES_DISPLAY_ON_SCREEN_LIMIT_REACHED to "IMP_NUDGE_SCR_MAX_SHW_LMT"
    )

    private fun reasons(prefix: String): Map<CampaignDeliveryStatus, String> =
        CampaignDeliveryStatus.entries
            .filter { it != CampaignDeliveryStatus.SUCCESS }
            .associateWith { prefix + it.name }
}
