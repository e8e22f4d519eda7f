/*
 * Full click-tracking payload: required meta_data and tracking_data objects, plus an optional
 * debug_meta JSON object that defaults to null and may be omitted.
 */
package brilebex

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = UniversalClickTrackPayloadSerializer::class)
internal data class UniversalClickTrackPayload(@SerialName("meta_data") val metaData: BrileBexClickTrackMetaData,
                                             @SerialName("tracking_data") val trackingData: BrileBexClickTrackData,
                                             @SerialName("debug_meta") val debugMeta: JsonObject? = null)
