package core.attributes

import entity.AttributeEntity

/** Log texts about one cached attribute of the attribute manager; kind 1: a blocked unique id. */
class AttributeEntityLogMessage(
    private val manager: AttributeManager,
    private val entity: AttributeEntity,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any = when (kind) {
        1 -> "Core_UserAttributeHandler setUniqueId() : Unique id is blocked, not tracked: ${entity.value}"
        else -> "Core_UserAttributeHandler setUniqueId() : ${entity.name}"
    }
}
