/*
 * Encodes and decodes FrequencyCappingUserActivityPayload against a three-element descriptor whose
 * indices 0, 1 and 2 stand for query_params, identifiers and frequency_data. deserialize reads
 * elements in whatever order the decoder reports them, records each one in a bitmask and checks
 * the required ones after the structure ends. serialize writes them in index order. The Suppress
 * annotation lets the file call kotlinx internals such as throwMissingFieldException and
 * PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.inapp2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import network.model.UserIdentifiers

@OptIn(InternalSerializationApi::class)
internal object FrequencyCappingUserActivityPayloadSerializer :
  GeneratedSerializer<FrequencyCappingUserActivityPayload> {
  /**
   * The element count 3 must match the addElement calls below, whose order fixes the indices used
   * in deserialize and serialize.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.network.FrequencyCappingUserActivityPayload",
      this, 3)
      .apply {
          addElement("query_params", false)
          // Marked optional because the property has a null default; the other two elements are
          // required.
          addElement("identifiers", true)
          addElement("frequency_data", false)
      }

  /**
   * Listed in descriptor index order, with identifiers wrapped as nullable.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      JsonObject.serializer(), UserIdentifiers.serializer().nullable,
      JsonObject.serializer())

  public override fun deserialize(decoder: Decoder): FrequencyCappingUserActivityPayload {
      val desc = descriptor
      val composite = decoder.beginStructure(desc)
      // Bit 1 is query_params, bit 2 is identifiers and bit 4 is frequency_data.
      var seenMask: Int = 0
      var queryParams: JsonObject? = null
      var identifiers: UserIdentifiers? = null
      var frequencyCappingData: JsonObject? = null
      var cursor: Boolean = true
      while(cursor) {
          // Returns -1 once no elements remain, which ends the loop; any index beyond 2 throws
          // UnknownFieldException.
          val idx: Int = composite.decodeElementIndex(desc)
          when(idx) {
              0 -> {
                  // A repeated key passes the earlier value as previousValue; the first occurrence
                  // decodes without one.
                  queryParams = if ((seenMask and 1) == 0) {
                      composite.decodeSerializableElement(desc, 0, JsonObject.serializer())
                  } else {
                      composite.decodeSerializableElement(desc, 0, JsonObject.serializer(),
                          queryParams)
                  }
                  seenMask = seenMask or 1
              }
              1 -> {
                  identifiers = if ((seenMask and 2) == 0) {
                      composite.decodeNullableSerializableElement(desc, 1,
                          UserIdentifiers.serializer())
                  } else {
                      composite.decodeNullableSerializableElement(desc, 1,
                          UserIdentifiers.serializer(), identifiers)
                  }
                  seenMask = seenMask or 2
              }
              2 -> {
                  frequencyCappingData = if ((seenMask and 4) == 0) {
                      composite.decodeSerializableElement(desc, 2, JsonObject.serializer())
                  } else {
                      composite.decodeSerializableElement(desc, 2, JsonObject.serializer(),
                          frequencyCappingData)
                  }
                  seenMask = seenMask or 4
              }
              -1 -> cursor = false
              else -> throw UnknownFieldException(idx)
          }
      }
      composite.endStructure(desc)
      // query_params and frequency_data are required
      if ((seenMask and 5) != 5) {
          // Mask 5 covers bits 1 and 4. Example: input with only query_params and identifiers
          // gives seenMask 3, and 3 and 5 is 1, so this throws for frequency_data.
          throwMissingFieldException(seenMask, 5, desc)
      }
      // The mask check guarantees that both required values were decoded, so the non-null
      // assertions hold.
      return FrequencyCappingUserActivityPayload(queryParams = queryParams!!, identifiers = identifiers,
          frequencyCappingData = frequencyCappingData!!)
  }

  public override fun serialize(encoder: Encoder, `value`: FrequencyCappingUserActivityPayload): Unit {
      val desc = descriptor
      val composite = encoder.beginStructure(desc)
      composite.encodeSerializableElement(desc, 0, JsonObject.serializer(), value.queryParams)
      // A null identifiers is left out of the output unless the format asks for default values to
      // be encoded.
      if (composite.shouldEncodeElementDefault(desc, 1) || value.identifiers != null) {
          composite.encodeNullableSerializableElement(desc, 1, UserIdentifiers.serializer(),
              value.identifiers)
      }
      composite.encodeSerializableElement(desc, 2, JsonObject.serializer(), value.frequencyCappingData)
      composite.endStructure(desc)
  }

  public override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
