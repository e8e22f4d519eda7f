/*
 * Holds one campaign's module, id and event path, plus mutable expiry, primary-event time and last
 * primary event.
 */
package campaign

import core.model.Event

data class CampaignPathInfo(
    val campaignModule: CampaignModule,
    @JvmField val campaignId: String,
    var campaignExpiryTime: Long,
    val campaignPath: Set<EventNode>,
    var primaryEventTime: Long,
    val allowedDurationForSecondaryCondition: Long,
    var lastPerformedPrimaryEvent: Event?,
)
