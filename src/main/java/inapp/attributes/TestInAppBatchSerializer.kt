/*
 * Converts TestInAppBatch to and from a four-element structure: a campaign id, a campaign
 * attributes object, a list of events and an optional campaign path object.
 * TestInAppEventSerializer handles each event in the list, through the list serializer held in
 * slot 2 of TestInAppBatch.serializers. Decoding accepts elements in any order and tracks them in
 * a bit mask, requiring the first three. The path may be absent, and then it stays null. Encoding
 * always writes the first three in order, but writes the path only when the condition checked in
 * serialize holds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package inapp.attributes

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object TestInAppBatchSerializer : GeneratedSerializer<TestInAppBatch> {
    /**
     * campaignAttributes is stored under the index 1 key and campaignPath under the index 3 key,
     * not under their property names. Only index 3 is optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.testinapp.TestInAppBatch", this, 4).apply {
            addElement("campaignId", false)
            addElement("moe_cid_attr", false)
            addElement("events", false)
            addElement("campaign_path_android", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TestInAppBatch.serializers
        // Index 3 wraps JsonObjectSerializer through nullable to match the nullable path, and slot 2 of
        // TestInAppBatch.serializers must stay non-null.
        return arrayOf(StringSerializer, JsonObjectSerializer, serializers[2]!!, JsonObjectSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): TestInAppBatch {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = TestInAppBatch.serializers
        var seen = 0
        var campaignId: String? = null
        var campaignAttributes: JsonObject? = null
        var events: List<TestInAppEvent>? = null
        var campaignPath: JsonObject? = null
        var reading = true
        while (reading) {
            // Returns -1 once the structure has no more elements. Any index outside 0..3 throws
            // UnknownFieldException.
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
                    events = compositeDecoder
                            .decodeSerializableElement(descriptor, 2, serializers[2]!!, events) as List<TestInAppEvent>?
                    seen = seen or 4
                }
                3 -> {
                    // Decoding as nullable lets an explicit null for the path yield null, instead
                    // of passing the null to JsonObjectSerializer.
                    campaignPath = compositeDecoder
                            .decodeNullableSerializableElement(descriptor, 3, JsonObjectSerializer, campaignPath) as JsonObject?
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every bit in the mask marks a read element; the first three elements are required
        if (7 != (seen and 7)) {
            // Example: reading campaignId, the path and the attributes but no events gives seen =
            // 11, and 11 and 7 = 3, not 7, so this throws. Bit 8, for the path, is masked out.
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The non-null assertions hold, because each required bit is set only right after its
        // variable is assigned. campaignPath passes through as null if its key was absent.
        return TestInAppBatch(campaignId!!, campaignAttributes!!, events!!, campaignPath)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TestInAppBatch) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.campaignId)
        compositeEncoder.encodeSerializableElement(descriptor, 1, JsonObjectSerializer, value.campaignAttributes)
        compositeEncoder.encodeSerializableElement(descriptor, 2, TestInAppBatch.serializers[2] as KSerializer<List<TestInAppEvent>>, value.events)
        // The optional path is written only when defaults are encoded or it is set
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.campaignPath != null) {
            // Example: with a JSON format whose encodeDefaults is false and a null path, the key
            // is left out. With encodeDefaults true, the key is written as null.
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, JsonObjectSerializer, value.campaignPath)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
