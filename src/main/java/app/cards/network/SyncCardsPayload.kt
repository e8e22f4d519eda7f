/*
 * Describes a card-sync request. A last-updated timestamp, previous card ids, a request id,
 * platforms, a unique id and query parameters are required, while osType and identifiers may be
 * null. SyncCardsPayloadSerializer encodes it, and when decoding it passes a bit mask of the keys
 * it read to the secondary constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.cards.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

@Serializable(with = SyncCardsPayloadSerializer::class)
internal data class SyncCardsPayload(
  val lastUpdatedTime: Long,
  val prevSyncCardIds: List<String>,
  val requestId: String,
  val platforms: List<String>,
  val uniqueId: String,
  val queryParams: JsonObject,
  val osType: String? = null,
  val identifiers: JsonObject? = null
) {

  // Used when decoding; the first six fields are required, the last two default to null
  constructor(
    seenFields: Int,
    lastUpdatedTime: Long,
    prevSyncCardIds: List<String>?,
    requestId: String?,
    platforms: List<String>?,
    uniqueId: String?,
    queryParams: JsonObject?,
    osType: String?,
    identifiers: JsonObject?
  ) : this(
      kotlin.run {
        // 0x3f covers bits 1 through 32, the six required fields. lastUpdatedTime is a Long that
        // the decoder starts at 0, so only the mask shows that it was missing.
        if (63 != (seenFields and 0x3f)) {
          throwMissingFieldException(seenFields, 63, SyncCardsPayloadSerializer.descriptor)
        }
        lastUpdatedTime
      },
      prevSyncCardIds!!,
      requestId!!,
      platforms!!,
      uniqueId!!,
      queryParams!!,
      if ((seenFields and 0x40) == 0) null else osType,
      if ((seenFields and 0x80) == 0) null else identifiers
  )

  companion object {

    @JvmField
    val serializers = arrayOf<KSerializer<*>?>(
        null, ListSerializer(StringSerializer), null,
        ListSerializer(StringSerializer), null, null, null, null
    )
  }
}
