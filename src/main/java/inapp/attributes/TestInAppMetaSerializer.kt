/*
 * Converts TestInAppMeta to and from a four-element structure: a campaign id, an attributes
 * object, a session start time as a Long and a test version string. Encoding writes the four
 * elements in index order. Decoding loops over the reported indices in any order, marks each in a
 * bit mask and rejects input that lacks any of them. Unlike the other serializers in this package,
 * this one has a primitive element, which it reads straight into a Long local instead of a
 * nullable holder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package inapp.attributes

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object TestInAppMetaSerializer : GeneratedSerializer<TestInAppMeta> {
    /**
     * Indices 2 and 3 are written under snake_case keys, and index 1 under its own key. Renaming
     * the Kotlin properties therefore leaves the encoded form unchanged, while editing these names
     * changes it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.testinapp.TestInAppMeta", this, 4).apply {
            addElement("campaignId", false)
            addElement("moe_cid_attr", false)
            addElement("session_start_time", false)
            addElement("test_inapp_version", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, JsonObjectSerializer, LongSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): TestInAppMeta {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4 and 8 mark campaignId, attributes, session start time and version.
        var seen = 0
        var campaignId: String? = null
        var campaignAttributes: JsonObject? = null
        // The 0L start value never reaches the result, because the mask check below throws
        // whenever index 2 was not read.
        var sessionStartTime = 0L
        var testInAppVersion: String? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    campaignId = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    campaignAttributes = compositeDecoder
                            .decodeSerializableElement(descriptor, 1, JsonObjectSerializer, campaignAttributes) as JsonObject?
                    seen = seen or 2
                }
                2 -> {
                    sessionStartTime = compositeDecoder.decodeLongElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    testInAppVersion = compositeDecoder.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every bit in the mask marks a read element; all four elements are required
        if (15 != (seen and 15)) {
            // Example: input with every key except test_inapp_version gives seen = 7, and 7 and 15
            // = 7, not 15, so this throws.
            throwMissingFieldException(seen, 15, descriptor)
        }
        // The arguments go to the primary constructor in declaration order, not to the secondary
        // constructor that puts the start time first.
        return TestInAppMeta(campaignId!!, campaignAttributes!!, sessionStartTime, testInAppVersion!!)
    }

    override fun serialize(encoder: Encoder, value: TestInAppMeta) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.campaignId)
        compositeEncoder.encodeSerializableElement(descriptor, 1, JsonObjectSerializer, value.campaignAttributes)
        compositeEncoder.encodeLongElement(descriptor, 2, value.sessionStartTime)
        compositeEncoder.encodeStringElement(descriptor, 3, value.testInAppVersion)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
