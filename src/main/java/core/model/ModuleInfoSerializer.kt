/*
 * Converts ModuleInfo to and from a structure of three elements: name, version and isNestedModule
 * at indices 0 to 2. It uses the kotlinx.serialization encoder and decoder API. The descriptor,
 * childSerializers, deserialize and serialize all depend on that index order. Decoding takes the
 * elements in any order and records them in a bit mask. It fails unless all three appeared, so the
 * class default for isNestedModule is never used when decoding through this serializer.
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
 * Serializer for [ModuleInfo].
 */
@OptIn(InternalSerializationApi::class)
internal object ModuleInfoSerializer : GeneratedSerializer<ModuleInfo> {
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("com.moengage.core.internal.model.ModuleInfo") {
      element("name", String.serializer().descriptor)
      element("version", String.serializer().descriptor)
      element("isNestedModule", Boolean.serializer().descriptor)
    }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Boolean.serializer())

  override fun deserialize(decoder: Decoder): ModuleInfo {
    val dec = decoder.beginStructure(descriptor)
    var name: String? = null
    var version: String? = null
    // Starts as false, but the mask check below requires bit 4, so a decoded value always replaces
    // it before the object is built.
    var isNestedModule = false
    // Bits 1, 2 and 4 mark name, version and isNestedModule. A repeated element only overwrites
    // its value.
    var seen = 0
    var input = CompositeDecoder.DECODE_DONE
    do {
      when (dec.decodeElementIndex(descriptor).also { input = it }) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> {
          name = dec.decodeStringElement(descriptor, 0)
          seen = seen or 1
        }
        1 -> {
          version = dec.decodeStringElement(descriptor, 1)
          seen = seen or 2
        }
        2 -> {
          isNestedModule = dec.decodeBooleanElement(descriptor, 2)
          seen = seen or 4
        }
        else -> throw UnknownFieldException(input)
      }
    } while(true)
    dec.endStructure(descriptor)
    // All three fields are required
    if ((seen and 7) != 7) {
      // Example: name and version without isNestedModule give seen = 3, and 3 and 7 is 3, not 7,
      // so decoding fails instead of falling back to false.
      throwMissingFieldException(seen, 7, descriptor)
    }
    return ModuleInfo(name!!, version!!, isNestedModule)
  }

  override fun serialize(encoder: Encoder, value: ModuleInfo) {
    val dec = encoder.beginStructure(descriptor)
    dec.encodeStringElement(descriptor, 0, value.name)
    dec.encodeStringElement(descriptor, 1, value.version)
    // Elements are written in index order, matching the descriptor and childSerializers.
    dec.encodeBooleanElement(descriptor, 2, value.isNestedModule)
    dec.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

}
