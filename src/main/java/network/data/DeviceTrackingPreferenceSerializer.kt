/*
 * Reads and writes DeviceTrackingPreference as a structure with one required boolean element,
 * e_t_p, taken from isTrackingEnabled and passed back to the constructor. Decoding loops over the
 * element indices the decoder reports, flags the boolean as seen, and throws if the structure ends
 * without it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package network.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object DeviceTrackingPreferenceSerializer : GeneratedSerializer<DeviceTrackingPreference> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.network.data.DeviceTrackingPreference", this, 1).apply {
            addElement("e_t_p", false)
        }

    /**
     * One entry, matching element 0 of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer)

    override fun deserialize(decoder: Decoder): DeviceTrackingPreference {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var seen = 0
        // False is only a placeholder; the missing-field check below throws before it could be
        // returned unread.
        var trackingEnabled = false

        var continueDecoding = true
        while (continueDecoding) {
            when (val elementIndex = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> {
                    trackingEnabled = dec.decodeBooleanElement(desc, 0)
                    // Plain assignment instead of a bitwise or is enough because there is only one
                    // element bit.
                    seen = 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        dec.endStructure(desc)
        // The single element is required.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, desc)
        return DeviceTrackingPreference(trackingEnabled)
    }

    override fun serialize(encoder: Encoder, value: DeviceTrackingPreference) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Encoded unconditionally, so output carries the key even when the value is false.
        output.encodeBooleanElement(desc, 0, value.isTrackingEnabled)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
