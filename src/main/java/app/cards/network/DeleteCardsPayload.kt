package app.cards.network

import jf.d_2
import jf.e0_2
import kf.z_2

@ff.g_2
internal data class DeleteCardsPayload(
  val requestId: String, val data: List<DeleteCardsData>, val queryParams: z_2
) {

  // Used when decoding; fails unless all three fields were read
  constructor(seenFields: Int, requestId: String?, data: List<DeleteCardsData>?, queryParams: z_2?) : this(
      run {
        // 1 for request_id plus 2 for data plus 4 for query_params gives 7.
        if (7 != (seenFields and 7)) {
          e0_2.h(seenFields, 7, DeleteCardsPayloadSerializer.descriptor)
        }
        requestId!!
      },
      data!!,
      queryParams!!
  )

  companion object {

    // Null slots are fields whose serializer DeleteCardsPayloadSerializer names directly.
    @JvmField
    val serializers = arrayOf<ff.a_2<*>?>(
        null, d_2(DeleteCardsDataSerializer, 0), null
    )
  }
}
