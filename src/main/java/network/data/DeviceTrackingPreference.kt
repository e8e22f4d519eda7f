package network.data

import kotlinx.serialization.Serializable

/**
 * The device's tracking preference sent in the meta of a device add request.
 */
@Serializable(with = DeviceTrackingPreferenceSerializer::class)
internal data class DeviceTrackingPreference(val isTrackingEnabled: Boolean)
