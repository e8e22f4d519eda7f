package core.model

import attributes.AttributeLevel

/**
 * A user attribute to track: its name, value, kind and level.
 */
data class UserAttribute(
    val name: String,
    val value: Any,
    val attributeType: AttributeType,
    val level: AttributeLevel = AttributeLevel.PROJECT
)
