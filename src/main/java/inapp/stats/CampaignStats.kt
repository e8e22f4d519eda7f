/*
 * The map values are Any, which the serialization plugin cannot handle, so CampaignStatsSerializer
 * does instead.
 */
package inapp.stats

import kotlinx.serialization.Serializable
import serializers.CampaignStatsSerializer

@Serializable(with = CampaignStatsSerializer::class)
data class CampaignStats(val reasons: Map<String, Any>)
