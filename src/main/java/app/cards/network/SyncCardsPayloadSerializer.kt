/*
 * Converts SyncCardsPayload to and from an eight-element structure whose keys the descriptor lists
 * in constructor order. deserialize reads elements in any order the decoder yields, keeps each in
 * a local and sets one mask bit per element. The payload's decoding constructor then checks the
 * six required bits and nulls the two optional fields when their bits are absent. serialize writes
 * the six required fields unconditionally and the two nullable ones only when they are set or the
 * encoder asks for defaults. List serializers for entries 1 and 3 come from
 * SyncCardsPayload.serializers; the rest are named directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.cards.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object SyncCardsPayloadSerializer : GeneratedSerializer<SyncCardsPayload> {

  override val descriptor: SerialDescriptor

  init {
    descriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.cards.core.internal.model.network.SyncCardsPayload", this, 8
    ).apply {
      addElement("last_updated_time", false)
      addElement("prev_sync_card_ids", false)
      addElement("request_id", false)
      addElement("platforms", false)
      addElement("unique_id", false)
      addElement("query_params", false)
      // true marks moe_os_type and identifiers as optional, so input without those keys still
      // decodes.
      addElement("moe_os_type", true)
      addElement("identifiers", true)
    }
  }

  /**
   * One serializer per descriptor element, in the same index order; the !! on entries 1 and 3
   * holds because those are the array's only non-null entries.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val kSerializerArray = SyncCardsPayload.serializers
    // Only entries 6 and 7, the nullable fields, go through nullable.
    return arrayOf(
        LongSerializer,
        kSerializerArray[1]!!,
        StringSerializer,
        kSerializerArray[3]!!,
        StringSerializer,
        JsonObjectSerializer,
        StringSerializer.nullable,
        JsonObjectSerializer.nullable
    )
  }

  override fun deserialize(decoder: Decoder): SyncCardsPayload {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.beginStructure(deserializationStrategy)
    // The locals keep their own names: phone_type holds last_updated_time, duration
    // prev_sync_card_ids, role request_id, name platforms, guardian unique_id, age query_params,
    // id moe_os_type and position identifiers.
    var phone_type: Long = 0
    var duration: List<String>? = null
    var role: String? = null
    var name: List<String>? = null
    var guardian: String? = null
    var age: JsonObject? = null
    var id: String? = null
    var position: JsonObject? = null
    val kSerializerArray = SyncCardsPayload.serializers
    var seenFields = 0
    var index: Int
    var loopCount = true
    while (loopCount) {
      // A -1 index ends the loop; any index outside 0..7 throws UnknownFieldException.
      index = beginStructure.decodeElementIndex(deserializationStrategy)
      when (index) {
        -1 -> loopCount = false
        0 -> {
          phone_type = beginStructure.decodeLongElement(deserializationStrategy, 0)
          seenFields = seenFields or 1
        }
        1 -> {
          duration = beginStructure.decodeSerializableElement(
              deserializationStrategy, 1, kSerializerArray[1]!!, duration
          ) as List<String>?
          seenFields = seenFields or 2
        }
        2 -> {
          role = beginStructure.decodeStringElement(deserializationStrategy, 2)
          seenFields = seenFields or 4
        }
        3 -> {
          name = beginStructure.decodeSerializableElement(
              deserializationStrategy, 3, kSerializerArray[3]!!, name
          ) as List<String>?
          seenFields = seenFields or 8
        }
        4 -> {
          guardian = beginStructure.decodeStringElement(deserializationStrategy, 4)
          // Bits double per index, so index 4 sets 0x10 (16) and index 5 sets 0x20 (32), and all
          // six required fields together give 63.
          seenFields = seenFields or 0x10
        }
        5 -> {
          age = beginStructure.decodeSerializableElement(deserializationStrategy, 5, JsonObjectSerializer, age)
          seenFields = seenFields or 0x20
        }
        6 -> {
          // decodeNullableSerializableElement accepts an explicit null for this key, unlike the
          // required elements.
          id = beginStructure.decodeNullableSerializableElement(
              deserializationStrategy, 6, StringSerializer, id
          )
          seenFields = seenFields or 0x40
        }
        7 -> {
          position = beginStructure.decodeNullableSerializableElement(
              deserializationStrategy, 7, JsonObjectSerializer, position
          )
          seenFields = seenFields or 0x80
        }
        else -> throw UnknownFieldException(index)
      }
    }
    beginStructure.endStructure(deserializationStrategy)
    // Example: input with only the six required keys yields seenFields 63, so both optional fields
    // end up null.
    return SyncCardsPayload(
        seenFields, phone_type, duration, role, name, guardian, age,
        id, position
    )
  }

  override fun serialize(encoder: Encoder, value: SyncCardsPayload) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.beginStructure(serializationStrategy)
    val kSerializerArray = SyncCardsPayload.serializers
    beginStructure.encodeLongElement(serializationStrategy, 0, value.lastUpdatedTime)
    // The casts restore List<String> from the array's KSerializer<*> entries 1 and 3.
    beginStructure.encodeSerializableElement(
        serializationStrategy, 1, kSerializerArray[1] as KSerializer<List<String>>, value.prevSyncCardIds
    )
    beginStructure.encodeStringElement(serializationStrategy, 2, value.requestId)
    beginStructure.encodeSerializableElement(
        serializationStrategy, 3, kSerializerArray[3] as KSerializer<List<String>>, value.platforms
    )
    beginStructure.encodeStringElement(serializationStrategy, 4, value.uniqueId)
    beginStructure.encodeSerializableElement(serializationStrategy, 5, JsonObjectSerializer, value.queryParams)
    // osType is written when it is not null, or whenever shouldEncodeElementDefault returns true;
    // otherwise the key is left out.
    if (beginStructure.shouldEncodeElementDefault(serializationStrategy, 6) || value.osType != null) {
      beginStructure.encodeNullableSerializableElement(serializationStrategy, 6, StringSerializer, value.osType)
    }
    // A Json with encodeDefaults enabled makes shouldEncodeElementDefault return true, so a null
    // identifiers is then passed to the encoder as null instead of being skipped.
    if (beginStructure.shouldEncodeElementDefault(serializationStrategy, 7) || value.identifiers != null) {
      beginStructure.encodeNullableSerializableElement(serializationStrategy, 7, JsonObjectSerializer, value.identifiers)
    }
    beginStructure.endStructure(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
