/*
 * Serializable network response that maps JSON keys to fields, so a missing key falls back to its
 * default.
 */
package app.inapp2

import app.midavik.MidaVikSettings
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("com.moengage.inapp.internal.model.network.InAppMetaResponse")
internal data class InAppMetaResponse(
    @SerialName(value = "campaigns")
    val campaigns: JsonArray = JsonArray(ArrayList()),
    @SerialName(value = "sync_interval")
    val syncInterval: Long = -1,
    @SerialName(value = "min_delay_btw_inapps")
    val globalDelay: Long,
    @SerialName(value = "fc_settings")
    val frequencyCappingSettings: MidaVikSettings? = null
)
