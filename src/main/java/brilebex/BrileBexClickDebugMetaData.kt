/*
 * Debug metadata carried with a click: a retry count and a JSON array of retry reasons, serialized
 * as "r_c" and "r_r" through BrileBexClickDebugMetaDataSerializer.
 */
package brilebex

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BrileBexClickDebugMetaDataSerializer::class)
internal data class BrileBexClickDebugMetaData(@SerialName("r_c") val retryCount: Int,
                                                  @SerialName("r_r") val retryReason: JsonArray)
