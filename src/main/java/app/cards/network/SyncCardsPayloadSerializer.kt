package app.cards.network

import ff.j_2
import jf.E_2
import jf.Q_2
import jf.e0_2
import jf.g0
import jf.t0_2
import kf.B_2
import kf.z_2

internal object SyncCardsPayloadSerializer : E_2<SyncCardsPayload> {

  override val descriptor: hf.g_2

  init {
    // The true flag is set only on moe_os_type and identifiers, the two fields that default to
    // null.
    descriptor = g0(
        "com.moengage.cards.core.internal.model.network.SyncCardsPayload", this, 8
    ).apply {
      j("last_updated_time", false)
      j("prev_sync_card_ids", false)
      j("request_id", false)
      j("platforms", false)
      j("unique_id", false)
      j("query_params", false)
      j("moe_os_type", true)
      j("identifiers", true)
    }
  }

  override fun childSerializers(): Array<ff.a_2<*>> {
    val kSerializerArray = SyncCardsPayload.serializers
    // Only entries 6 and 7, the nullable fields, go through gf.a_2.c.
    return arrayOf(
        Q_2.a,
        kSerializerArray[1]!!,
        t0_2.a,
        kSerializerArray[3]!!,
        t0_2.a,
        B_2.a,
        gf.a_2.c(t0_2.a),
        gf.a_2.c(B_2.a)
    )
  }

  override fun deserialize(decoder: if_.c_2): SyncCardsPayload {
    val deserializationStrategy = descriptor
    val beginStructure = decoder.c(deserializationStrategy)
    // Each variable is bound by its index below: 0 lastUpdatedTime, 1 prevSyncCardIds, 2
    // requestId, 3 platforms, 4 uniqueId, 5 queryParams, 6 osType, 7 identifiers.
    var phone_type: Long = 0
    var duration: List<String>? = null
    var role: String? = null
    var name: List<String>? = null
    var guardian: String? = null
    var age: z_2? = null
    var id: String? = null
    var position: z_2? = null
    val kSerializerArray = SyncCardsPayload.serializers
    var seenFields = 0
    var index: Int
    var loopCount = true
    while (loopCount) {
      // -1 ends the loop; any index above 7 throws.
      index = beginStructure.u(deserializationStrategy)
      when (index) {
        -1 -> loopCount = false
        0 -> {
          phone_type = beginStructure.i(deserializationStrategy, 0)
          seenFields = seenFields or 1
        }
        1 -> {
          duration = beginStructure.d(
              deserializationStrategy, 1, kSerializerArray[1]!!, duration
          ) as List<String>?
          seenFields = seenFields or 2
        }
        2 -> {
          role = beginStructure.x(deserializationStrategy, 2)
          seenFields = seenFields or 4
        }
        3 -> {
          name = beginStructure.d(
              deserializationStrategy, 3, kSerializerArray[3]!!, name
          ) as List<String>?
          seenFields = seenFields or 8
        }
        4 -> {
          guardian = beginStructure.x(deserializationStrategy, 4)
          seenFields = seenFields or 0x10
        }
        5 -> {
          age = beginStructure.d(deserializationStrategy, 5, B_2.a, age)
          seenFields = seenFields or 0x20
        }
        6 -> {
          // Bits 0x40 and 0x80 later decide whether osType and identifiers keep the decoded value
          // or become null.
          id = beginStructure.e(
              deserializationStrategy, 6, t0_2.a, id
          )
          seenFields = seenFields or 0x40
        }
        7 -> {
          position = beginStructure.e(
              deserializationStrategy, 7, B_2.a, position
          )
          seenFields = seenFields or 0x80
        }
        else -> throw j_2(index)
      }
    }
    beginStructure.a(deserializationStrategy)
    // Argument order must match the decoding constructor: seenFields first, then fields by index.
    return SyncCardsPayload(
        seenFields, phone_type, duration, role, name, guardian, age,
        id, position
    )
  }

  override fun serialize(encoder: if_.d_2, value: SyncCardsPayload) {
    val serializationStrategy = descriptor
    val beginStructure = encoder.c(serializationStrategy)
    val kSerializerArray = SyncCardsPayload.serializers
    // The six required fields are always written, in index order 0 to 5.
    beginStructure.f(serializationStrategy, 0, value.lastUpdatedTime)
    beginStructure.s(
        serializationStrategy, 1, kSerializerArray[1] as ff.a_2<List<String>>, value.prevSyncCardIds
    )
    beginStructure.q(serializationStrategy, 2, value.requestId)
    beginStructure.s(
        serializationStrategy, 3, kSerializerArray[3] as ff.a_2<List<String>>, value.platforms
    )
    beginStructure.q(serializationStrategy, 4, value.uniqueId)
    beginStructure.s(serializationStrategy, 5, B_2.a, value.queryParams)
    // osType is written when it is not null, or whenever D returns true for the descriptor;
    // otherwise the key is left out.
    if (beginStructure.D(serializationStrategy) || value.osType != null) {
      beginStructure.p(serializationStrategy, 6, t0_2.a, value.osType)
    }
    if (beginStructure.D(serializationStrategy) || value.identifiers != null) {
      beginStructure.p(serializationStrategy, 7, B_2.a, value.identifiers)
    }
    beginStructure.a(serializationStrategy)
  }

  override fun typeParametersSerializers(): Array<ff.a_2<*>> = e0_2.b
}
