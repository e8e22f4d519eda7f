/*
 * Converts DeleteCardsData to and from a two-element structure keyed unique_ids and card_ids, both
 * string lists. deserialize loops over the element indices the decoder reports, stores each value
 * and records it in a bit mask, then hands the mask to the data class's decoding constructor,
 * which rejects incomplete input. serialize always writes both elements in index order. Both
 * directions take the element serializers from DeleteCardsData.serializers, so the descriptor's
 * element order and that array's order must stay aligned.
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

internal object DeleteCardsDataSerializer : GeneratedSerializer<DeleteCardsData> {

  override val descriptor: SerialDescriptor

  init {
    descriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.cards.core.internal.model.network.DeleteCardsData", this, 2
    ).apply {
      // Index 0 maps to uniqueIds and index 1 to cardIds; false marks each as required, in line
      // with the mask check in the decoding constructor.
      addElement("unique_ids", false)
      addElement("card_ids", false)
    }
  }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(DeleteCardsData.serializers[0], DeleteCardsData.serializers[1])

  override fun deserialize(decoder: Decoder): DeleteCardsData {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.beginStructure(deserializationStrategy)
    var uniqueIds: List<String>? = null
    var cardIds: List<String>? = null
    val retries = DeleteCardsData.serializers
    var seenFields = 0
    var unknownValue: Int
    var loopCount = true
    while (loopCount) {
      // Returns -1 once the input has no more elements; any index outside 0..1 throws
      // UnknownFieldException.
      unknownValue = beginStructure.decodeElementIndex(deserializationStrategy)
      when (unknownValue) {
        -1 -> loopCount = false
        0 -> {
          uniqueIds = beginStructure.decodeSerializableElement(
              deserializationStrategy, 0, retries[0], uniqueIds
          )
          // Bits 1 and 2 feed the constructor's check against 3.
          seenFields = seenFields or 1
        }
        1 -> {
          cardIds = beginStructure.decodeSerializableElement(deserializationStrategy, 1, retries[1], cardIds)
          seenFields = seenFields or 2
        }
        else -> throw UnknownFieldException(unknownValue)
      }
    }
    beginStructure.endStructure(deserializationStrategy)
    return DeleteCardsData(seenFields, uniqueIds, cardIds)
  }

  override fun serialize(encoder: Encoder, value: DeleteCardsData) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.beginStructure(serializationStrategy)
    val retries = DeleteCardsData.serializers
    beginStructure.encodeSerializableElement(serializationStrategy, 0, retries[0], value.uniqueIds)
    beginStructure.encodeSerializableElement(serializationStrategy, 1, retries[1], value.cardIds)
    beginStructure.endStructure(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
