/*
 * Serializes UniversalClickTrackPayload by handing its two nested objects to
 * BrileBexClickTrackMetaDataSerializer and BrileBexClickTrackDataSerializer, and debug_meta to
 * JsonObjectSerializer. Errors from the nested serializers, such as a missing field inside
 * meta_data, propagate through this one. Decoding marks each element in a bitmask and requires
 * meta_data and tracking_data, while debug_meta may be absent or null. Encoding writes the nested
 * objects in index order and omits a null debug_meta unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package brilebex

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

/**
 * @see UniversalClickTrackPayload
 */
internal object UniversalClickTrackPayloadSerializer : GeneratedSerializer<UniversalClickTrackPayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.campaigns.core.internal.model.ulink.UniversalClickTrackPayload", this, 3).apply {
            addElement("meta_data", false)
            addElement("tracking_data", false)
            // true makes debug_meta optional, matching its null default in the data class.
            addElement("debug_meta", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Same order as the descriptor. debug_meta uses the nullable form of JsonObjectSerializer, so an explicit
        // null is accepted.
        return arrayOf<KSerializer<*>>(BrileBexClickTrackMetaDataSerializer, BrileBexClickTrackDataSerializer, JsonObjectSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): UniversalClickTrackPayload {
        var seenMask = 0
        var metaData: BrileBexClickTrackMetaData? = null
        var trackingData: BrileBexClickTrackData? = null
        // Stays null when debug_meta is absent, and the payload gets that null value.
        var debugMeta: JsonObject? = null
        decoder.run {
            beginStructure(descriptor).run {
                var reading = true
                while (reading) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> {
                            reading = false
                        }
                        0 -> {
                            // Decodes the whole nested object with its own serializer. The earlier
                            // value is passed as previousValue, which a format may use when the
                            // key repeats.
                            metaData =
                                decodeSerializableElement(descriptor, 0, BrileBexClickTrackMetaDataSerializer, metaData)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            trackingData =
                                decodeSerializableElement(descriptor, 1, BrileBexClickTrackDataSerializer, trackingData)
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            // Uses the nullable path with the plain JsonObjectSerializer, so an
                            // explicit null yields null and still sets bit value 4.
                            debugMeta =
                                decodeNullableSerializableElement(descriptor, 2, JsonObjectSerializer, debugMeta)
                            seenMask = seenMask or 4
                        }
                        else -> {
                            throw UnknownFieldException(index)
                        }
                    }
                }
                endStructure(descriptor)
            }
        }
        // Both required elements must have been read
        if (3 != (seenMask and 3)) {
            // Example: {"meta_data": {...}} alone gives mask 1, and 1 and 3 is 1, so tracking_data
            // is reported missing. The bit value 4 for debug_meta is masked out.
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        return UniversalClickTrackPayload(
                metaData = metaData!!,
                trackingData = trackingData!!,
                debugMeta = debugMeta
        )
    }

    override fun serialize(encoder: Encoder, value: UniversalClickTrackPayload) {
        encoder.run {
            beginStructure(descriptor).run {
                encodeSerializableElement(descriptor, 0, BrileBexClickTrackMetaDataSerializer, value.metaData)
                encodeSerializableElement(descriptor, 1, BrileBexClickTrackDataSerializer, value.trackingData)
                // A null debug_meta is skipped unless the encoder wants defaults written. A
                // non-null debug_meta is always written.
                if (shouldEncodeElementDefault(descriptor, 2) || value.debugMeta != null) {
                    encodeNullableSerializableElement(descriptor, 2, JsonObjectSerializer, value.debugMeta)
                }
                endStructure(descriptor)
            }
        }
    }

    /**
     * The payload has no type parameters, so there are no argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
