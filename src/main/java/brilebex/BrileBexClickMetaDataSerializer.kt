/*
 * Reads and writes BrileBexClickMetaData as a one-element structure whose single required key is
 * requestId. Decoding loops until the decoder reports the end and sets bit 0 when requestId
 * arrives. If that bit stays clear, decoding throws a missing-field error. Encoding writes the one
 * string element between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package brilebex

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * @see BrileBexClickMetaData
 */
internal object BrileBexClickMetaDataSerializer : GeneratedSerializer<BrileBexClickMetaData> {
    /**
     * Index 0 is the index that both deserialize and serialize use for requestId, and false makes
     * the element required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.campaigns.core.internal.model.ulink.BrileBexClickMetaData", this, 1).apply {
            addElement("requestId", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(String.serializer())
    }

    override fun deserialize(decoder: Decoder): BrileBexClickMetaData {
        var seenMask = 0
        var requestId: String? = null
        decoder.run {
            beginStructure(descriptor).run {
                var reading = true
                while (reading) {
                    // Any index other than -1 or 0 is treated as an unknown field and aborts
                    // decoding.
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> {
                            reading = false
                        }
                        0 -> {
                            requestId = decodeStringElement(descriptor, 0)
                            seenMask = seenMask or 1
                        }
                        else -> {
                            throw UnknownFieldException(index)
                        }
                    }
                }
                // Closes the structure opened above. It must run after the loop and before the
                // object is built.
                endStructure(descriptor)
            }
        }
        // The only element is required
        if (1 != (seenMask and 1)) {
            // For input {} the mask is 0, so the error lists requestId. Past this check, the !!
            // below cannot fail.
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        return BrileBexClickMetaData(
                requestId = requestId!!
        )
    }

    override fun serialize(encoder: Encoder, value: BrileBexClickMetaData) {
        encoder.run {
            beginStructure(descriptor).run {
                encodeStringElement(descriptor, 0, value.requestId)
                endStructure(descriptor)
            }
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
