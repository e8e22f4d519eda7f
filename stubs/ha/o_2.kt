// Stand-in for kotlinx-serialization-json's element descriptor suppliers (obfuscated name): kinds 26-29 give JsonPrimitive, JsonNull, JsonLiteral (a primitive here) and JsonObject.
package ha

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class o_2(@JvmField val kind: Int) : () -> SerialDescriptor {
    override fun invoke(): SerialDescriptor = when (kind) {
        27 -> JsonNull.serializer().descriptor
        29 -> JsonObject.serializer().descriptor
        else -> JsonPrimitive.serializer().descriptor
    }
}
