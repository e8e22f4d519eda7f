/*
 * Holds the two string-id lists of a delete-cards request. DeleteCardsDataSerializer writes them
 * as unique_ids and card_ids, and when decoding it passes a bit mask of the fields it read to the
 * secondary constructor, so a missing field fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.cards.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DeleteCardsDataSerializer::class)
internal data class DeleteCardsData(val uniqueIds: List<String>, val cardIds: List<String>) {

  // Used when decoding; fails unless both fields were read
  constructor(seenFields: Int, uniqueIds: List<String>?, cardIds: List<String>?) : this(
      kotlin.run {
        // Bit 1 stands for uniqueIds and bit 2 for cardIds; a mask of 1, with only uniqueIds read,
        // masks to 1, not 3, so this throws.
        if (3 != (seenFields and 3)) {
          throwMissingFieldException(seenFields, 3, DeleteCardsDataSerializer.descriptor)
        }
        uniqueIds!!
      },
      cardIds!!
  )

  companion object {

    @JvmField
    val serializers = arrayOf(ListSerializer(StringSerializer), ListSerializer(StringSerializer))
  }
}
