/*
 * Pairs an optional CappingCounts with one evaluation's delivery status.
 */
package app.midavik

import session.meta.CampaignDeliveryStatus

data class FrequencyCappingEvaluationStatus(
    val frequencyData: CappingCounts?,
    val evaluationStatusCode: CampaignDeliveryStatus
)
