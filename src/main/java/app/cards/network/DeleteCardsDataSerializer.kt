package app.cards.network

import ff.j_2
import jf.E_2
import jf.e0_2
import jf.g0

internal object DeleteCardsDataSerializer : E_2<DeleteCardsData> {

  override val descriptor: hf.g_2

  init {
    // Field order here fixes indices 0 and 1, used by deserialize, serialize and the seenFields
    // bits.
    descriptor = g0(
        "com.moengage.cards.core.internal.model.network.DeleteCardsData", this, 2
    ).apply {
      j("unique_ids", false)
      j("card_ids", false)
    }
  }

  override fun childSerializers(): Array<ff.a_2<*>> =
      arrayOf(DeleteCardsData.serializers[0], DeleteCardsData.serializers[1])

  override fun deserialize(decoder: if_.c_2): DeleteCardsData {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.c(deserializationStrategy)
    var uniqueIds: List<String>? = null
    var cardIds: List<String>? = null
    val retries = DeleteCardsData.serializers
    var seenFields = 0
    var unknownValue: Int
    var loopCount = true
    while (loopCount) {
      // Fields may arrive in any order; -1 ends the loop and any index other than 0 or 1 throws.
      unknownValue = beginStructure.u(deserializationStrategy)
      when (unknownValue) {
        -1 -> loopCount = false
        0 -> {
          uniqueIds = beginStructure.d(
              deserializationStrategy, 0, retries[0], uniqueIds
          )
          // Bit 1 marks unique_ids and bit 2 marks card_ids; together they give 3, which the
          // decoding constructor requires.
          seenFields = seenFields or 1
        }
        1 -> {
          cardIds = beginStructure.d(deserializationStrategy, 1, retries[1], cardIds)
          seenFields = seenFields or 2
        }
        else -> throw j_2(unknownValue)
      }
    }
    // The structure is closed before the result is built, so a missing field is only checked after
    // all input is read.
    beginStructure.a(deserializationStrategy)
    return DeleteCardsData(seenFields, uniqueIds, cardIds)
  }

  override fun serialize(encoder: if_.d_2, value: DeleteCardsData) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.c(serializationStrategy)
    val retries = DeleteCardsData.serializers
    beginStructure.s(serializationStrategy, 0, retries[0], value.uniqueIds)
    beginStructure.s(serializationStrategy, 1, retries[1], value.cardIds)
    beginStructure.a(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<ff.a_2<*>> = e0_2.b
}
