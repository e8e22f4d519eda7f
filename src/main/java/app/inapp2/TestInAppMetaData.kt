/*
 * Serializable metadata for a test payload that holds app state and request time as plain strings.
 */
package app.inapp2

import kotlinx.serialization.SerialName

/**
 * Both keys must be present when decoding, since neither field has a default.
 */
@kotlinx.serialization.Serializable
@SerialName("com.moengage.inapp.internal.model.network.TestInAppMetaData")
internal data class TestInAppMetaData(
    @SerialName(value = "appState")
    val appState: String,
    @SerialName(value = "request_time")
    val requestTime: String
)
