/*
 * A kotlinx.serialization serializer for AccessibilityData built on the library's internal
 * generated-serializer types, which the file-level suppression and opt-in make reachable. One
 * descriptor element, "text", drives both directions. serialize writes it only when needed, and
 * deserialize loops over element indices until the decoder reports it is done.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package cards.internal.model.accessibility

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AccessibilityDataSerializer : GeneratedSerializer<AccessibilityData> {
    /**
     * The single element "text" is optional, so an empty object decodes to null text.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "cards.internal.model.accessibility.AccessibilityData", this, 1
        ).apply {
            addElement("text", true)
        }

    /**
     * The array order must match the descriptor's element indices: index 0 is "text", decoded with
     * a nullable String serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable
    )

    override fun serialize(encoder: Encoder, value: AccessibilityData) {
        encoder.encodeStructure(descriptor) {
            // A null text is left out unless the format encodes defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.text != null) encodeNullableSerializableElement(
                descriptor, 0, String.serializer(), value.text
            )
        }
    }

    /**
     * Elements arrive by index until DECODE_DONE. An absent "text" leaves null, and if "text"
     * appears twice, the last value wins.
     */
    override fun deserialize(decoder: Decoder): AccessibilityData {
        return decoder.decodeStructure(descriptor) {
            var text: String? = null
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // The current value is passed in as the previous one, which the decoder
                        // may use when the element is read again.
                        text = decodeNullableSerializableElement(
                            descriptor, 0, String.serializer(), text
                        )
                    }
                    else -> {
                        // Any index other than 0 ends decoding with UnknownFieldException carrying
                        // that index.
                        throw UnknownFieldException(index)
                    }
                }
            }
            AccessibilityData(text = text)
        }
    }
}
