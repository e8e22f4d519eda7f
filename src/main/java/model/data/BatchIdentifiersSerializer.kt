/*
 * Encodes BatchIdentifiers as an object with one optional "uid" key, built by hand through
 * encodeStructure and decodeStructure so that an absent id leaves the key out instead of writing
 * null.
 */
package model.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Writes the unique id under "uid", as the user identifiers of other requests do. */
object BatchIdentifiersSerializer : KSerializer<BatchIdentifiers> {

    /**
     * Index 0 is the only element; isOptional lets decoding accept input without "uid".
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("model.data.BatchIdentifiers") {
        element("uid", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: BatchIdentifiers) = encoder.encodeStructure(descriptor) {
        // With a null id nothing is encoded, so the output is an empty object.
        if (value.uniqueId != null) encodeStringElement(descriptor, 0, value.uniqueId)
    }

    override fun deserialize(decoder: Decoder): BatchIdentifiers = decoder.decodeStructure(descriptor) {
        var uniqueId: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // Accepts both an explicit null and a string; a missing key leaves uniqueId null.
                0 -> uniqueId = decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable)
                // Any index other than 0 or DECODE_DONE raises an error, so decoding stops there.
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        BatchIdentifiers(uniqueId)
    }
}
