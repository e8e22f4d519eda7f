/*
 * Encodes a ViewInfo as its stored JsonObject, with no wrapping object or key, and decodes any
 * JsonObject back into one.
 */
package model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import model.ViewInfo

/** A view is written as the stored data point itself. */
object ViewInfoSerializer : KSerializer<ViewInfo> {

    /**
     * Borrows JsonObject's descriptor so formats see a plain object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ViewInfo) {
        encoder.encodeSerializableValue(JsonObject.serializer(), value.details)
    }

    override fun deserialize(decoder: Decoder): ViewInfo = ViewInfo(decoder.decodeSerializableValue(JsonObject.serializer()))
}
