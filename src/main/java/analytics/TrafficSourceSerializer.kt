/*
 * TrafficSourceSerializer converts TrafficSource to and from any kotlinx.serialization format. Its
 * eight elements are written by hand against the descriptor, with the same indices used in
 * childSerializers, deserialize and serialize. Encoding skips values equal to their defaults (null
 * strings, empty extras) unless the format asks for defaults. Decoding records which elements
 * arrived in a bitmask and replaces the rest with those defaults. The file-level suppressions and
 * opt-ins are needed to reach GeneratedSerializer and PluginGeneratedSerialDescriptor from the
 * library's internal API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package analytics

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TrafficSourceSerializer : GeneratedSerializer<TrafficSource> {
  /**
   * The serial names are the wire keys, so a JSON key "campaign_name" fills campaignName. Each
   * element is added with optional set to true, so a missing key is accepted and gets its default.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.analytics.TrafficSource", 
      this, 8).apply {
        addElement("source", true)
        addElement("medium", true)
        addElement("campaign_name", true)
        addElement("campaign_id", true)
        addElement("source_url", true)
        addElement("content", true)
        addElement("term", true)
        addElement("extras", true)
      }

  /**
   * The order must match the addElement calls. The extras entry uses !!, so it throws if slot 7 of
   * TrafficSource.serializers is ever null.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val typeSerializers = TrafficSource.serializers
    val stringSerializer = String.serializer()
    return arrayOf(stringSerializer.nullable, stringSerializer.nullable, 
        stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, 
        stringSerializer.nullable, stringSerializer.nullable, typeSerializers[7]!!)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * Each loop pass asks the decoder for the next element index and stops at -1, meaning the
   * structure has ended. Every string is decoded as nullable, and the previously read value is
   * passed back in.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): TrafficSource {
    val desc = descriptor
    val typeSerializers = TrafficSource.serializers
    var index: Int
    var source: String? = null
    var medium: String? = null
    var campaignName: String? = null
    var campaignId: String? = null
    var sourceUrl: String? = null
    var content: String? = null
    var term: String? = null
    var extras: Map<String, String>? = null
    var reading = true
    // Each element index sets one bit, 1 << index. For input holding only "source" and "extras",
    // fieldMask ends as 1 or 128 = 129. Then bit 0x2 is clear and medium becomes null, while bit
    // 0x80 is set and extras is taken as read.
    var fieldMask = 0
    val command = decoder.beginStructure(desc)
    while (reading) {
      index = command.decodeElementIndex(desc)
      when (index) {
        -1 -> {
          reading = false
        }
        0 -> {
          val stringSerializer = String.serializer()
          fieldMask = fieldMask or 1
          source = command.decodeNullableSerializableElement(desc, 0, stringSerializer, 
              source)
        }
        1 -> {
          fieldMask = fieldMask or 2
          medium = command.decodeNullableSerializableElement(desc, 1, 
              String.serializer(), medium)
        }
        2 -> {
          fieldMask = fieldMask or 4
          campaignName = command.decodeNullableSerializableElement(desc, 2, 
              String.serializer(), campaignName)
        }
        3 -> {
          fieldMask = fieldMask or 8
          campaignId = command.decodeNullableSerializableElement(desc, 3, 
              String.serializer(), campaignId)
        }
        4 -> {
          fieldMask = fieldMask or 16
          sourceUrl = command.decodeNullableSerializableElement(desc, 4, 
              String.serializer(), sourceUrl)
        }
        5 -> {
          fieldMask = fieldMask or 32
          content = command.decodeNullableSerializableElement(desc, 5, 
              String.serializer(), content)
        }
        6 -> {
          fieldMask = fieldMask or 64
          term = command.decodeNullableSerializableElement(desc, 6, 
              String.serializer(), term)
        }
        7 -> {
          // Extras is decoded as non-nullable, so a null extras value in the input fails here
          // instead of becoming an empty map.
          fieldMask = fieldMask or 128
          extras = command.decodeSerializableElement(desc, 7, 
              typeSerializers[7] as KSerializer<Map<String, String>>, extras)
        }
        else -> {
          // Any index outside 0..7 other than -1 aborts decoding with the reported index.
          throw UnknownFieldException(index)
        }
      }
    }
    command.endStructure(desc)
    // Elements that were not read fall back to their defaults
    return TrafficSource(
        if ((fieldMask and 0x1) == 0) null else source, if ((fieldMask and 
        0x2) == 0) null else medium, if ((fieldMask and 0x4) == 0) null else campaignName, 
        if ((fieldMask and 0x8) == 0) null else campaignId, if ((fieldMask and 
        0x10) == 0) null else sourceUrl, if ((fieldMask and 0x20) == 0) null else 
        content, if ((fieldMask and 0x40) == 0) null else term, if ((fieldMask and 
        0x80) == 0) emptyMap() else extras!!)
  }

  /**
   * Every element follows one rule. It is written when the encoder's shouldEncodeElementDefault
   * says defaults must be emitted, or when the value differs from its default. For example, a
   * TrafficSource with only medium set writes just "medium" under a format that omits defaults.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, `value`: TrafficSource) {
    val desc = descriptor
    val command = encoder.beginStructure(desc)
    if(command.shouldEncodeElementDefault(desc, 0) || `value`.source != null) {
      val stringSerializer = String.serializer()
      command.encodeNullableSerializableElement(desc, 0, stringSerializer, `value`.source)
    }
    if(command.shouldEncodeElementDefault(desc, 1) || `value`.medium != null) 
        {
      command.encodeNullableSerializableElement(desc, 1, String.serializer(), 
          `value`.medium)
    }
    if(command.shouldEncodeElementDefault(desc, 2) || `value`.campaignName !=
        null) {
      command.encodeNullableSerializableElement(desc, 2, String.serializer(), 
          `value`.campaignName)
    }
    if(command.shouldEncodeElementDefault(desc, 3) || `value`.campaignId !=
        null) {
      command.encodeNullableSerializableElement(desc, 3, String.serializer(), 
          `value`.campaignId)
    }
    if(command.shouldEncodeElementDefault(desc, 4) || `value`.sourceUrl !=
        null) {
      command.encodeNullableSerializableElement(desc, 4, String.serializer(), 
          `value`.sourceUrl)
    }
    if(command.shouldEncodeElementDefault(desc, 5) || `value`.content != null) 
        {
      command.encodeNullableSerializableElement(desc, 5, String.serializer(), 
          `value`.content)
    }
    if(command.shouldEncodeElementDefault(desc, 6) || `value`.term != null) 
        {
      command.encodeNullableSerializableElement(desc, 6, String.serializer(), 
          `value`.term)
    }
    // The comparison is by map content, so an empty map built anywhere counts as the default and
    // is left out.
    if(command.shouldEncodeElementDefault(desc, 7) || `value`.extras !=
        emptyMap<String, String>()) {
      val typeSerializers = TrafficSource.serializers
      command.encodeSerializableElement(desc, 7, 
          typeSerializers[7] as KSerializer<Map<String, String>>, `value`.extras)
    }
    command.endStructure(desc)
  }
}
