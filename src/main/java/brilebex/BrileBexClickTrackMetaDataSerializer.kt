/*
 * Converts BrileBexClickTrackMetaData to and from a structure of eight string elements, indexed 0
 * to 7 in the order the descriptor declares them. Decoding reads the keys in any order and sets
 * one bitmask bit per element index. It then requires every bit except the one for project_code,
 * which may be absent or null. Encoding writes the elements in index order and leaves out a null
 * project_code unless the format asks for defaults. childSerializers, the descriptor and both
 * methods must all agree on this index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package brilebex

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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * @see BrileBexClickTrackMetaData
 */
internal object BrileBexClickTrackMetaDataSerializer : GeneratedSerializer<BrileBexClickTrackMetaData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.campaigns.core.internal.model.ulink.BrileBexClickTrackMetaData", this, 8).apply {
            addElement("app_id", false)
            addElement("request_id", false)
            // true marks project_code as optional, so a missing project_code does not fail
            // decoding.
            addElement("project_code", true)
            addElement("sdk_ver", false)
            addElement("app_ver", false)
            addElement("os", false)
            addElement("unique_id", false)
            addElement("device_unique_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer serves all eight slots. Only index 2 is wrapped as nullable, to
        // match project_code.
        val internal: KSerializer<String> = String.serializer()
        return arrayOf(internal, internal, internal.nullable, internal, internal, internal, internal, internal)
    }

    override fun deserialize(decoder: Decoder): BrileBexClickTrackMetaData {
        // Bit values per element: 1 app_id, 2 request_id, 4 project_code, 8 sdk_ver, 0x10 app_ver,
        // 0x20 os, 0x40 unique_id, 0x80 device_unique_id.
        var seenMask = 0
        var appId: String? = null
        var requestId: String? = null
        var projectCode: String? = null
        var sdkVersion: String? = null
        var appVersion: String? = null
        var os: String? = null
        var uniqueId: String? = null
        var deviceUniqueId: String? = null
        decoder.run {
            beginStructure(descriptor).run {
                var reading = true
                while (reading) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> {
                            reading = false
                        }
                        0 -> {
                            appId = decodeStringElement(descriptor, 0)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            requestId = decodeStringElement(descriptor, 1)
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            // Decoded through the nullable path, so an explicit null in the input
                            // is accepted and still sets bit value 4.
                            projectCode =
                                decodeNullableSerializableElement(descriptor, 2, String.serializer(), projectCode)
                            seenMask = seenMask or 4
                        }
                        3 -> {
                            sdkVersion = decodeStringElement(descriptor, 3)
                            seenMask = seenMask or 8
                        }
                        4 -> {
                            appVersion = decodeStringElement(descriptor, 4)
                            seenMask = seenMask or 0x10
                        }
                        5 -> {
                            os = decodeStringElement(descriptor, 5)
                            seenMask = seenMask or 0x20
                        }
                        6 -> {
                            uniqueId = decodeStringElement(descriptor, 6)
                            seenMask = seenMask or 0x40
                        }
                        7 -> {
                            deviceUniqueId = decodeStringElement(descriptor, 7)
                            seenMask = seenMask or 0x80
                        }
                        else -> {
                            // An index outside 0 to 7 aborts decoding with UnknownFieldException.
                            throw UnknownFieldException(index)
                        }
                    }
                }
                endStructure(descriptor)
            }
        }
        // Every element except project_code is required
        if (251 != (seenMask and 0xfb)) {
            // 0xfb is 0xff without bit value 4, so project_code is not required. Example: if every
            // key but os is present, the mask is 0xdf, and 0xdf and 0xfb is 0xdb, not 0xfb, so os
            // is reported missing.
            throwMissingFieldException(seenMask, 251, descriptor)
        }
        // The check above guarantees that every non-null field was read, so none of the !! can
        // throw. projectCode stays null when it is absent.
        return BrileBexClickTrackMetaData(
                appId = appId!!,
                requestId = requestId!!,
                projectCode = projectCode,
                sdkVersion = sdkVersion!!,
                appVersion = appVersion!!,
                os = os!!,
                uniqueId = uniqueId!!,
                deviceUniqueId = deviceUniqueId!!
        )
    }

    override fun serialize(encoder: Encoder, value: BrileBexClickTrackMetaData) {
        encoder.run {
            beginStructure(descriptor).run {
                encodeStringElement(descriptor, 0, value.appId)
                encodeStringElement(descriptor, 1, value.requestId)
                // A null project_code is skipped unless the encoder wants defaults written, as
                // Json does with encodeDefaults. A non-null project_code is always written.
                if (shouldEncodeElementDefault(descriptor, 2) || value.projectCode != null) {
                    encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.projectCode)
                }
                encodeStringElement(descriptor, 3, value.sdkVersion)
                encodeStringElement(descriptor, 4, value.appVersion)
                // os is written like every other required element, so it always appears in the
                // output.
                encodeStringElement(descriptor, 5, value.os)
                encodeStringElement(descriptor, 6, value.uniqueId)
                encodeStringElement(descriptor, 7, value.deviceUniqueId)
                endStructure(descriptor)
            }
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
