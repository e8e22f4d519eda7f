package app.cards.network

import jf.d_2
import jf.e0_2
import jf.t0_2

@ff.g_2
internal data class DeleteCardsData(val uniqueIds: List<String>, val cardIds: List<String>) {

  // Used when decoding; fails unless both fields were read
  constructor(seenFields: Int, uniqueIds: List<String>?, cardIds: List<String>?) : this(
      run {
        // Both bits must be set: 1 for uniqueIds plus 2 for cardIds gives 3.
        if (3 != (seenFields and 3)) {
          e0_2.h(seenFields, 3, DeleteCardsDataSerializer.descriptor)
        }
        uniqueIds!!
      },
      cardIds!!
  )

  companion object {

    // Position matches the field index in DeleteCardsDataSerializer's descriptor.
    @JvmField
    val serializers = arrayOf(d_2(t0_2.a, 0), d_2(t0_2.a, 0))
  }
}
