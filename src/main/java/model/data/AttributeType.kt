package model.data

/** The type of a device attribute; only dates are typed. */
enum class AttributeType {
    DATETIME
}
