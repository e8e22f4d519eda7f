package app.serialization

import serialmodule.ActionHandler

/**
 * This class holds the serializer module, which is empty.
 */
object SerialModuleHolder {
    /**
     * All five lookup maps start empty, so nothing contextual or polymorphic is registered through
     * this module.
     */
    val serializersModule: ActionHandler = ActionHandler().apply {
        class2ContextualFactory = emptyMap()
        polyBase2Serializers = emptyMap()
        polyBase2DefaultSerializerProvider = emptyMap()
        polyBase2NamedSerializers = emptyMap()
        polyBase2DefaultDeserializerProvider = emptyMap()
    }
}
