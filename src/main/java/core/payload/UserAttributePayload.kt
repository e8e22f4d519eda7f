package core.payload

import core.model.UserAttribute

/** The attribute logged beside a message; kind 1 for an alias, 2 for a unique id. */
class UserAttributePayload(private val attribute: UserAttribute, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Any? {

    override fun invoke(): Any = attribute
}
