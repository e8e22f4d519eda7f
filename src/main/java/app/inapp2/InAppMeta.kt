/*
 * Plain holder for campaigns, sync interval, global delay and optional frequency capping settings.
 */
package app.inapp2

import app.inapp.campaign.Campaign
import app.midavik.MidaVikSettings

internal class InAppMeta(
    val campaigns: List<Campaign>,
    val syncInterval: Long,
    val globalDelay: Long,
    val frequencyCappingSettings: MidaVikSettings?,
)
