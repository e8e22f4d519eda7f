/*
 * Encodes and decodes InAppMetaPayload against a four-element descriptor: index 0 is query_params,
 * 1 is test_data, 2 is user_session_attributes and 3 is identifiers. deserialize loops over the
 * element indices the decoder reports, stores each value and marks it in a bitmask. After
 * endStructure it checks that both required elements were seen. serialize writes elements in index
 * order and skips null optional ones unless defaults are encoded. The Suppress annotation opens
 * the kotlinx internals used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.inapp2

import core.model.UserSessionAttributes
import core.model.UserSessionAttributesSerializer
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
internal object InAppMetaPayloadSerializer : GeneratedSerializer<InAppMetaPayload> {
  /**
   * The index order set by these calls must match childSerializers and the when branches below;
   * true marks the two properties that have null defaults.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.network.InAppMetaPayload",
      this, 4)
      .apply {
          addElement("query_params", false)
          addElement("test_data", true)
          addElement("user_session_attributes", false)
          addElement("identifiers", true)
      }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      JsonObject.serializer(), JsonObject.serializer().nullable,
      UserSessionAttributesSerializer, UserIdentifiers.serializer().nullable)

  public override fun deserialize(decoder: Decoder): InAppMetaPayload {
      val desc = descriptor
      val composite = decoder.beginStructure(desc)
      // Bits are 1 for query_params, 2 for test_data, 4 for user_session_attributes and 8 for
      // identifiers.
      var seenMask: Int = 0
      var queryParams: JsonObject? = null
      var testData: JsonObject? = null
      var userSessionAttributes: UserSessionAttributes? = null
      var identifiers: UserIdentifiers? = null
      var cursor: Boolean = true
      while(cursor) {
          val idx: Int = composite.decodeElementIndex(desc)
          when(idx) {
              0 -> {
                  // The current value is passed as previousValue and is null on the first
                  // occurrence, so the first decode is fresh and a repeated key can reuse the
                  // earlier value.
                  queryParams = composite.decodeSerializableElement(desc, 0, JsonObject.serializer(),
                      queryParams)
                  seenMask = seenMask or 1
              }
              1 -> {
                  testData = composite.decodeNullableSerializableElement(desc, 1,
                      JsonObject.serializer(), testData)
                  seenMask = seenMask or 2
              }
              2 -> {
                  userSessionAttributes = composite.decodeSerializableElement(desc, 2,
                      UserSessionAttributesSerializer, userSessionAttributes)
                  seenMask = seenMask or 4
              }
              3 -> {
                  identifiers = composite.decodeNullableSerializableElement(desc, 3,
                      UserIdentifiers.serializer(), identifiers)
                  seenMask = seenMask or 8
              }
              -1 -> cursor = false
              else -> throw UnknownFieldException(idx)
          }
      }
      composite.endStructure(desc)
      // query_params and user_session_attributes are required
      if ((seenMask and 5) != 5) {
          // Example: a body with only query_params and identifiers gives seenMask 9, and 9 and 5
          // is 1, so this throws for user_session_attributes.
          throwMissingFieldException(seenMask, 5, desc)
      }
      // Both non-null assertions hold because the mask check passed.
      return InAppMetaPayload(queryParams = queryParams!!, testData = testData,
          userSessionAttributes = userSessionAttributes!!, identifiers = identifiers)
  }

  public override fun serialize(encoder: Encoder, `value`: InAppMetaPayload): Unit {
      val desc = descriptor
      val composite = encoder.beginStructure(desc)
      composite.encodeSerializableElement(desc, 0, JsonObject.serializer(), value.queryParams)
      // Null test_data and identifiers are omitted from output unless the format encodes defaults.
      if (composite.shouldEncodeElementDefault(desc, 1) || value.testData != null) {
          composite.encodeNullableSerializableElement(desc, 1, JsonObject.serializer(),
              value.testData)
      }
      composite.encodeSerializableElement(desc, 2, UserSessionAttributesSerializer,
          value.userSessionAttributes)
      if (composite.shouldEncodeElementDefault(desc, 3) || value.identifiers != null) {
          composite.encodeNullableSerializableElement(desc, 3, UserIdentifiers.serializer(),
              value.identifiers)
      }
      composite.endStructure(desc)
  }

  public override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
