/*
 * Converts GeoLocation to and from a two-field structure of latitude and longitude doubles, under
 * the serial name set in init. serialize writes both fields by index. deserialize accepts the
 * fields in whatever order the decoder gives them, records which ones it saw in a bitmask, and
 * passes that mask with the values to GeoLocation's constructor. Both methods use the descriptor,
 * which init builds when the object is created.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeoLocationSerializer : GeneratedSerializer<GeoLocation> {
    override val descriptor: SerialDescriptor
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(Double.serializer(), Double.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun deserialize(decoder: Decoder): GeoLocation {
        val beginStructure = decoder.beginStructure(descriptor)
        // Loop flag; cleared only when the decoder reports the end of the structure.
        var z = true
        var d = 0.0
        var d2 = 0.0
        // Bit 1 marks latitude and bit 2 marks longitude, so seeing both gives 3, and seeing only
        // longitude gives 2 with latitude left at 0.0.
        var i = 0
        while (z) {
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                -1 -> z = false
                0 -> {
                    d = beginStructure.decodeDoubleElement(descriptor, 0)
                    i = i or 1
                }
                1 -> {
                    d2 = beginStructure.decodeDoubleElement(descriptor, 1)
                    i = i or 2
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        beginStructure.endStructure(descriptor)
        return GeoLocation(i, d, d2)
    }

    override fun serialize(encoder: Encoder, value: GeoLocation) {
        val beginStructure = encoder.beginStructure(descriptor)
        beginStructure.encodeDoubleElement(descriptor, 0, value.latitude)
        beginStructure.encodeDoubleElement(descriptor, 1, value.longitude)
        beginStructure.endStructure(descriptor)
    }

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.model.GeoLocation", this, 2)
        // false marks each element as not optional, so both are required fields.
        serialDescriptor.addElement("latitude", false)
        serialDescriptor.addElement("longitude", false)
        descriptor = serialDescriptor as SerialDescriptor
    }
}
