package entity

import attributes.AttributeLevel

/**
 * A cached user attribute as stored in ATTRIBUTE_CACHE.
 */
data class AttributeEntity(
    val name: String,
    val value: String,
    val lastTrackedTime: Long,
    val datatype: String,
    val attributeLevel: AttributeLevel
)
