package core.model

/**
 * Kind of a user attribute: a plain value, a date, a location or a device attribute.
 */
enum class AttributeType {
    GENERAL,
    TIMESTAMP,
    LOCATION,
    DEVICE
}
