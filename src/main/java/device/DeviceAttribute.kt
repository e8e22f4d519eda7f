package device

/**
 * A user attribute kept in USERATTRIBUTES by name.
 */
data class DeviceAttribute(
    val name: String,
    val value: String,
    val lastObjectId: Int
)
