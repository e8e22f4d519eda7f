/*
 * Click tracking record with the campaign text under "moeq" and the click timestamp under
 * "timestamp"; decoding requires both.
 */
package brilebex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BrileBexClickTrackDataSerializer::class)
internal data class BrileBexClickTrackData(@SerialName("moeq") val campaignInfo: String, @SerialName("timestamp") val clickTimestamp: Long)
