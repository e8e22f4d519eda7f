/*
 * Converts DeleteCardsPayload to and from a three-element structure: a string request_id, a data
 * list whose items go through DeleteCardsDataSerializer, and a JSON object query_params. Only the
 * list's serializer comes from DeleteCardsPayload.serializers. The string and JSON entries there
 * are null, so those two fields use StringSerializer and JsonObjectSerializer directly.
 * deserialize collects fields in whatever order the decoder yields them and leaves the
 * completeness check to the payload's decoding constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.cards.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object DeleteCardsPayloadSerializer : GeneratedSerializer<DeleteCardsPayload> {

  override val descriptor: SerialDescriptor

  init {
    descriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.cards.core.internal.model.network.DeleteCardsPayload", this, 3
    ).apply {
      addElement("request_id", false)
      addElement("data", false)
      addElement("query_params", false)
    }
  }

  /**
   * The !! holds because entry 1 is the only non-null entry in DeleteCardsPayload.serializers.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(StringSerializer, DeleteCardsPayload.serializers[1]!!, JsonObjectSerializer)

  override fun deserialize(decoder: Decoder): DeleteCardsPayload {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.beginStructure(deserializationStrategy)
    var requestId: String? = null
    var data: List<DeleteCardsData>? = null
    var queryParams: JsonObject? = null
    val retries = DeleteCardsPayload.serializers
    var seenFields = 0
    var unknownValue: Int
    var loopCount = true
    while (loopCount) {
      // A -1 index ends the loop; any index above 2 throws UnknownFieldException.
      unknownValue = beginStructure.decodeElementIndex(deserializationStrategy)
      when (unknownValue) {
        -1 -> loopCount = false
        0 -> {
          requestId = beginStructure.decodeStringElement(deserializationStrategy, 0)
          seenFields = seenFields or 1
        }
        1 -> {
          // The cast restores the list type lost by storing the entry as KSerializer<*>.
          data = beginStructure.decodeSerializableElement(
              deserializationStrategy, 1, retries[1]!!, data
          ) as List<DeleteCardsData>?
          seenFields = seenFields or 2
        }
        2 -> {
          queryParams = beginStructure.decodeSerializableElement(
              deserializationStrategy, 2, JsonObjectSerializer, queryParams
          )
          // After all three keys are read, the mask is 1 or 2 or 4 = 7, which the constructor
          // accepts.
          seenFields = seenFields or 4
        }
        else -> throw UnknownFieldException(unknownValue)
      }
    }
    beginStructure.endStructure(deserializationStrategy)
    // The constructor throws when any bit of 7 is unset, so a payload without query_params fails
    // here rather than producing a null field.
    return DeleteCardsPayload(seenFields, requestId, data, queryParams)
  }

  override fun serialize(encoder: Encoder, value: DeleteCardsPayload) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.beginStructure(serializationStrategy)
    beginStructure.encodeStringElement(serializationStrategy, 0, value.requestId)
    // The unchecked cast hands the stored KSerializer<*> to a typed encode call; it matches the
    // list type of data.
    beginStructure.encodeSerializableElement(
        serializationStrategy, 1,
        DeleteCardsPayload.serializers[1] as KSerializer<List<DeleteCardsData>>, value.data
    )
    beginStructure.encodeSerializableElement(serializationStrategy, 2, JsonObjectSerializer, value.queryParams)
    beginStructure.endStructure(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
