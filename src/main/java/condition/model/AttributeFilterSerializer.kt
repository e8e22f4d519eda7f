/*
 * Converts AttributeFilter to and from any kotlinx.serialization format using snake_case keys. The
 * descriptor declares nine elements. childSerializers, the decode branches and the encode calls
 * all use the same index for each element, so adding or moving a field means changing all four
 * places together. Decoding accepts elements in whatever order the decoder reports them and
 * records each one seen as a bit. The object is built only once all nine bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package condition.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
internal object AttributeFilterSerializer : GeneratedSerializer<AttributeFilter> {
  /**
   * Every element is marked non-optional, so a key must appear in the input even when its value is
   * null; the order of addElement calls fixes each index, e.g. case_sensitive is index 2.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.moengage.condition.evaluator.internal.model.AttributeFilter",
      this, elementsCount = 9).also {
    it.addElement("name", isOptional = false)
    it.addElement("negate", isOptional = false)
    it.addElement("case_sensitive", isOptional = false)
    it.addElement("value", isOptional = false)
    it.addElement("value1", isOptional = false)
    it.addElement("value_type", isOptional = false)
    it.addElement("operator", isOptional = false)
    it.addElement("data_type", isOptional = false)
    it.addElement("array_filter_type", isOptional = false)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * Serializers listed by element index; the nullable wrappers mirror the nullable AttributeFilter
   * properties, while name, negate and operator stay non-null.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
        String.serializer(), Boolean.serializer(), Boolean.serializer().nullable,
        JsonElement.serializer().nullable, JsonElement.serializer().nullable,
        (TimeReference.Companion.serializer() as KSerializer<TimeReference>).nullable, (ConditionOperator.Companion.serializer() as KSerializer<ConditionOperator>),
        (AttributeType.Companion.serializer() as KSerializer<AttributeType>).nullable,
        (LogicalOperator.Companion.serializer() as KSerializer<LogicalOperator>).nullable)
  }

  override fun deserialize(decoder: Decoder): AttributeFilter {
    val descriptor: SerialDescriptor = descriptor
  
    val decoder = decoder.beginStructure(descriptor)
  
    var name: String? = null
    // negate starts false only because a primitive needs an initial value; the bitmask check below
    // still rejects input that has no negate key.
    var negate: Boolean = false
    var caseSensitive: Boolean? = null
    var value: JsonElement? = null
    var value1: JsonElement? = null
    var valueType: TimeReference? = null
    var operator: ConditionOperator? = null
    var dataType: AttributeType? = null
    var arrayFilterType: LogicalOperator? = null
  
    // Bit n is set when element n is read, giving 0x1ff once all nine have arrived.
    var bitField0: Int = 0
    var shouldDecode = true
    while (shouldDecode) {
      // The decoder yields indices in input order, not descriptor order, until DECODE_DONE; any
      // other index outside 0 to 8 raises UnknownFieldException.
      when (val index = decoder.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> shouldDecode = false
  
        0 -> {
          name = decoder.decodeStringElement(descriptor, 0)
          bitField0 = bitField0 or 0x1
        }
  
        1 -> {
          negate = decoder.decodeBooleanElement(descriptor, 1)
          bitField0 = bitField0 or 0x2
        }
  
        2 -> {
          // An explicit null is stored as null but still counts as present through its bit.
          caseSensitive = decoder.decodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), caseSensitive)
          bitField0 = bitField0 or 0x4
        }
  
        3 -> {
          value = decoder.decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), value)
          bitField0 = bitField0 or 0x8
        }
  
        4 -> {
          value1 = decoder.decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), value1)
          bitField0 = bitField0 or 0x10
        }
  
        5 -> {
          valueType = decoder.decodeNullableSerializableElement(descriptor, 5, (TimeReference.Companion.serializer() as KSerializer<TimeReference>), valueType)
          bitField0 = bitField0 or 0x20
        }
  
        6 -> {
          // operator is decoded without a nullable wrapper, matching its non-null property.
          operator = decoder.decodeSerializableElement(descriptor, 6, (ConditionOperator.Companion.serializer() as KSerializer<ConditionOperator>), operator)
          bitField0 = bitField0 or 0x40
        }
  
        7 -> {
          dataType = decoder.decodeNullableSerializableElement(descriptor, 7, (AttributeType.Companion.serializer() as KSerializer<AttributeType>), dataType)
          bitField0 = bitField0 or 0x80
        }
  
        8 -> {
          arrayFilterType = decoder.decodeNullableSerializableElement(descriptor, 8, (LogicalOperator.Companion.serializer() as KSerializer<LogicalOperator>), arrayFilterType)
          bitField0 = bitField0 or 0x100
        }
  
        else -> throw UnknownFieldException(index)
      }
    }
  
    decoder.endStructure(descriptor)

    // All nine elements are required.
    if ((bitField0 and 0x1ff) != 0x1ff) {
      // For example, input lacking array_filter_type leaves bitField0 at 0xff, which differs from
      // 0x1ff only at bit 0x100, so the exception names that one missing element.
      throwMissingFieldException(bitField0, 0x1ff, descriptor)
    }
  
    // name and operator can be asserted non-null because their bits 0x1 and 0x40 passed the check
    // above and both were decoded as non-null values.
    return AttributeFilter(name!!, negate, caseSensitive, value, value1, valueType, operator!!, dataType, arrayFilterType)
  }

  /**
   * Writes all nine elements in index order, handing nulls to the encoder instead of skipping
   * them, since deserialize demands every key.
   */
  override fun serialize(encoder: Encoder, value: AttributeFilter) {
    val descriptor: SerialDescriptor = descriptor
  
    val encoder = encoder.beginStructure(descriptor)
  
    encoder.encodeStringElement(descriptor, 0, value.name)
    encoder.encodeBooleanElement(descriptor, 1, value.negate)
    encoder.encodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), value.caseSensitive)
    encoder.encodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), value.value)
    encoder.encodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), value.value1)
  
    encoder.encodeNullableSerializableElement(descriptor, 5, (TimeReference.Companion.serializer() as KSerializer<TimeReference>), value.valueType)
    encoder.encodeSerializableElement(descriptor, 6, (ConditionOperator.Companion.serializer() as KSerializer<ConditionOperator>), value.operator)
    encoder.encodeNullableSerializableElement(descriptor, 7, (AttributeType.Companion.serializer() as KSerializer<AttributeType>), value.dataType)
  
  
    encoder.encodeNullableSerializableElement(descriptor, 8, (LogicalOperator.Companion.serializer() as KSerializer<LogicalOperator>), value.arrayFilterType)
  
  
    encoder.endStructure(descriptor)
  }
}
