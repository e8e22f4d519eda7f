/*
 * Carries a request id, a list of DeleteCardsData entries and a JSON object of query parameters,
 * which DeleteCardsPayloadSerializer encodes as request_id, data and query_params.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.cards.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

@Serializable(with = DeleteCardsPayloadSerializer::class)
internal data class DeleteCardsPayload(
  val requestId: String, val data: List<DeleteCardsData>, val queryParams: JsonObject
) {

  // Used when decoding; fails unless all three fields were read
  constructor(seenFields: Int, requestId: String?, data: List<DeleteCardsData>?, queryParams: JsonObject?) : this(
      kotlin.run {
        // Bits 1, 2 and 4 stand for requestId, data and queryParams; a mask of 5, with data
        // missing, masks to 5, not 7, and throws.
        if (7 != (seenFields and 7)) {
          throwMissingFieldException(seenFields, 7, DeleteCardsPayloadSerializer.descriptor)
        }
        requestId!!
      },
      data!!,
      queryParams!!
  )

  companion object {

    @JvmField
    val serializers = arrayOf<KSerializer<*>?>(
        null, ListSerializer(DeleteCardsDataSerializer), null
    )
  }
}
