package entity

/**
 * A custom device attribute with its sync state, as stored in CUSTOM_DEVICE_ATTRIBUTES.
 */
data class DeviceAttributeEntity(
    val name: String,
    val value: String,
    val trackedTime: Long,
    val datatype: String,
    val syncStatus: Int
)
