package inapp.attributes

import kotlinx.serialization.json.JsonPrimitive
import logging.Logger2
import properties.AttributeProvider

/**
 * Attributes tracked with a test in-app event. A failed add is logged and the attributes added
 * before it are kept.
 */
internal class TestInAppAttributes {

    val attributeProvider = AttributeProvider()

    fun putString(key: String, value: String): TestInAppAttributes {
        try {
            attributeProvider.put(key, JsonPrimitive(value))
        } catch (t: Throwable) {
            Logger2.print(1, t, message = InAppAttributesLog(this, 0))
        }
        return this
    }
}
