package app.cards.network

import jf.d_2
import jf.e0_2
import jf.t0_2
import kf.z_2

@ff.g_2
internal data class SyncCardsPayload(
  val lastUpdatedTime: Long,
  val prevSyncCardIds: List<String>,
  val requestId: String,
  val platforms: List<String>,
  val uniqueId: String,
  val queryParams: z_2,
  val osType: String? = null,
  val identifiers: z_2? = null
) {

  // Used when decoding; the first six fields are required, the last two default to null
  constructor(
    seenFields: Int,
    lastUpdatedTime: Long,
    prevSyncCardIds: List<String>?,
    requestId: String?,
    platforms: List<String>?,
    uniqueId: String?,
    queryParams: z_2?,
    osType: String?,
    identifiers: z_2?
  ) : this(
      run {
        // 0x3f = 63 covers bits for indices 0 to 5, the six required fields; 0x40 and 0x80 are not
        // checked here.
        if (63 != (seenFields and 0x3f)) {
          e0_2.h(seenFields, 63, SyncCardsPayloadSerializer.descriptor)
        }
        // lastUpdatedTime is a primitive Long, so unlike the others it needs no null assertion.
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

    // Only the list fields at indices 1 and 3 have entries; the rest are null.
    @JvmField
    val serializers = arrayOf<ff.a_2<*>?>(
        null, d_2(t0_2.a, 0), null,
        d_2(t0_2.a, 0), null, null, null, null
    )
  }
}
