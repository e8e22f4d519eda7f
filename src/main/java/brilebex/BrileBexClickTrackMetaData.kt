/*
 * Request metadata attached to a click-tracking call: app, request, SDK and app version, OS, and
 * two unique identifiers. project_code is the only field that may be null or absent when decoded.
 */
package brilebex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BrileBexClickTrackMetaDataSerializer::class)
internal data class BrileBexClickTrackMetaData(@SerialName("app_id") val appId: String, @SerialName("request_id") val requestId: String,
                                                  @SerialName("project_code") val projectCode: String?, @SerialName("sdk_ver") val sdkVersion: String,
                                                  @SerialName("app_ver") val appVersion: String, val os: String = "ANDROID",
                                                  @SerialName("unique_id") val uniqueId: String, @SerialName("device_unique_id") val deviceUniqueId: String)
