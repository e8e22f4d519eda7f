/*
 * Converts IntegrationMeta to and from a structure of two string elements, type at index 0 and
 * version at index 1, using the kotlinx.serialization encoder and decoder API. The descriptor sets
 * those indices, and serialize and deserialize both address elements by the same numbers, so all
 * three must change together. Decoding accepts the elements in any order and fails unless both
 * were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package core.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [IntegrationMeta].
 */
@OptIn(InternalSerializationApi::class)
internal object IntegrationMetaSerializer : GeneratedSerializer<IntegrationMeta> {
  /**
   * Indices follow the order of the element calls. Swapping them would make deserialize store the
   * version in type.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.moengage.core.internal.model.IntegrationMeta") {
        element("type", String.serializer().descriptor)
        element("version", String.serializer().descriptor)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): IntegrationMeta {
    val dec = decoder.beginStructure(descriptor)
    var type: String? = null
    var version: String? = null
    // Bit mask of the elements read: 1 for type and 2 for version. A repeated element overwrites
    // the earlier value and leaves the mask unchanged.
    var seen = 0
    var input = CompositeDecoder.DECODE_DONE
    do {
      when (dec.decodeElementIndex(descriptor).also { input = it }) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> {
          type = dec.decodeStringElement(descriptor, 0)
          seen = seen or 1
        }
        1 -> {
          version = dec.decodeStringElement(descriptor, 1)
          seen = seen or 2
        }
        else -> throw UnknownFieldException(input)
      }
    } while(true)
    dec.endStructure(descriptor)
    // Both fields are required
    if ((seen and 3) != 3) {
      // Example: if only type is present, seen is 1 and 1 and 3 is 1, so decoding fails. Both
      // masks are passed so the exception can work out which element is absent.
      throwMissingFieldException(seen, 3, descriptor)
    }
    // The mask check above ensures both locals were assigned, so neither !! can fail here.
    return IntegrationMeta(type!!, version!!)
  }

  override fun serialize(encoder: Encoder, value: IntegrationMeta) {
    val dec = encoder.beginStructure(descriptor)
    dec.encodeStringElement(descriptor, 0, value.type)
    dec.encodeStringElement(descriptor, 1, value.version)
    dec.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

}
