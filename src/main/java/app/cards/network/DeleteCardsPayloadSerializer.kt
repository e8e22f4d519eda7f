package app.cards.network

import ff.j_2
import jf.E_2
import jf.e0_2
import jf.g0
import jf.t0_2
import kf.B_2
import kf.z_2

internal object DeleteCardsPayloadSerializer : E_2<DeleteCardsPayload> {

  override val descriptor: hf.g_2

  init {
    // Three fields, all required; their order sets indices 0 to 2 and bits 1, 2 and 4.
    descriptor = g0(
        "com.moengage.cards.core.internal.model.network.DeleteCardsPayload", this, 3
    ).apply {
      j("request_id", false)
      j("data", false)
      j("query_params", false)
    }
  }

  override fun childSerializers(): Array<ff.a_2<*>> =
      arrayOf(t0_2.a, DeleteCardsPayload.serializers[1]!!, B_2.a)

  override fun deserialize(decoder: if_.c_2): DeleteCardsPayload {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.c(deserializationStrategy)
    var requestId: String? = null
    var data: List<DeleteCardsData>? = null
    var queryParams: z_2? = null
    val retries = DeleteCardsPayload.serializers
    var seenFields = 0
    var unknownValue: Int
    var loopCount = true
    while (loopCount) {
      // -1 ends the loop; any index outside 0 to 2 throws.
      unknownValue = beginStructure.u(deserializationStrategy)
      when (unknownValue) {
        -1 -> loopCount = false
        0 -> {
          requestId = beginStructure.x(deserializationStrategy, 0)
          seenFields = seenFields or 1
        }
        1 -> {
          // The cast restores the list type lost by storing the entry as ff.a_2<*>.
          data = beginStructure.d(
              deserializationStrategy, 1, retries[1]!!, data
          ) as List<DeleteCardsData>?
          seenFields = seenFields or 2
        }
        2 -> {
          queryParams = beginStructure.d(
              deserializationStrategy, 2, B_2.a, queryParams
          )
          seenFields = seenFields or 4
        }
        else -> throw j_2(unknownValue)
      }
    }
    beginStructure.a(deserializationStrategy)
    // seenFields must reach 7 for the constructor to accept it; for example, 5 means data was
    // never read.
    return DeleteCardsPayload(seenFields, requestId, data, queryParams)
  }

  override fun serialize(encoder: if_.d_2, value: DeleteCardsPayload) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.c(serializationStrategy)
    beginStructure.q(serializationStrategy, 0, value.requestId)
    beginStructure.s(
        serializationStrategy, 1,
        DeleteCardsPayload.serializers[1] as ff.a_2<List<DeleteCardsData>>, value.data
    )
    beginStructure.s(serializationStrategy, 2, B_2.a, value.queryParams)
    beginStructure.a(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<ff.a_2<*>> = e0_2.b
}
