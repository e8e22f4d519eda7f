/*
 * Converts DeviceMeta to and from a four-element structure by hand; element order is fixed in the
 * descriptor and matched by index in childSerializers, deserialize and serialize. Decoding takes
 * elements in whatever order the decoder reports them, records each in a bitmask, and throws
 * unless all four bits are set. The integration list serializer comes from DeviceMeta's companion
 * array and is wrapped as nullable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package network.data

import core.model.IntegrationMeta
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object DeviceMetaSerializer : GeneratedSerializer<DeviceMeta> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.network.data.DeviceMeta", this, 4).apply {
            addElement("bid", false)
            addElement("request_time", false)
            addElement("dev_pref", false)
            addElement("integrations", false)
        }

    /**
     * Order must match the descriptor indices; the last entry is nullable because integrations may
     * hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        DeviceTrackingPreferenceSerializer,
        (DeviceMeta.serializers[3] as KSerializer<List<IntegrationMeta>>).nullable,
    )

    override fun deserialize(decoder: Decoder): DeviceMeta {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        val typeParamsSerializers = DeviceMeta.serializers
        // Bit n set means element n was read; bits 1, 2, 4 and 8 stand for the four elements.
        var seen = 0
        var batchId: String? = null
        var requestTime: String? = null
        var deviceTrackingPreferences: DeviceTrackingPreference? = null
        var integrations: List<IntegrationMeta>? = null

        var continueDecoding = true
        while (continueDecoding) {
            when (val elementIndex = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> {
                    batchId = dec.decodeStringElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    requestTime = dec.decodeStringElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    deviceTrackingPreferences =
                        dec.decodeSerializableElement(desc, 2, DeviceTrackingPreferenceSerializer, deviceTrackingPreferences)
                    seen = seen or 4
                }
                3 -> {
                    // An explicit null in the input is accepted here and still marks the element
                    // as seen.
                    integrations = dec.decodeNullableSerializableElement(
                        desc, 3, typeParamsSerializers[3] as KSerializer<List<IntegrationMeta>>, integrations
                    )
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }

        dec.endStructure(desc)
        // All four elements are required, the nullable integrations too.
        if ((seen and 15) != 15) throwMissingFieldException(seen, 15, desc)
        // After the mask check the three required locals are assigned, so the non-null assertions
        // hold. Example: input lacking integrations gives seen 7, and 7 and 15 is 7, so decoding
        // throws before reaching here.
        return DeviceMeta(batchId!!, requestTime!!, deviceTrackingPreferences!!, integrations)
    }

    override fun serialize(encoder: Encoder, value: DeviceMeta) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.batchId)
        output.encodeStringElement(desc, 1, value.requestTime)
        output.encodeSerializableElement(desc, 2, DeviceTrackingPreferenceSerializer, value.deviceTrackingPreferences)
        // Written even when null, so the key is always emitted for decoders that require it.
        output.encodeNullableSerializableElement(
            desc, 3, DeviceMeta.serializers[3] as KSerializer<List<IntegrationMeta>>, value.integrations
        )
        output.endStructure(desc)
    }

    /**
     * No generic type parameters, so there are no serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
