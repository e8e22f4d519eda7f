/*
 * Converts ProjectConfig to and from a structure holding one required String, projectId.
 * deserialize keeps the string in a nullable local alongside a one-bit presence mask. After the
 * decoder reports the end, it throws a missing-field error unless bit 0x1 is set. serialize writes
 * the string unconditionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ProjectConfigSerializer : GeneratedSerializer<ProjectConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.ProjectConfig",
        this, 1
    ).apply {
        // Required element: the mask check in deserialize enforces this for input that omits it.
        addElement("projectId", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): ProjectConfig {
        val composite = decoder.beginStructure(descriptor)
        // Nullable only during decoding: null means the element has not been seen yet.
        var `local$projectId`: String? = null
        var `fields$mutableMask0`: Int = 0

        loop@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    `local$projectId` = composite.decodeStringElement(descriptor, 0)
                    `fields$mutableMask0` = `fields$mutableMask0` or 0x1
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        composite.endStructure(descriptor)

        if ((`fields$mutableMask0` and 0x1) != 0x1) {
            // The thrown exception names the elements whose bits are absent from the mask, here
            // projectId.
            throwMissingFieldException(`fields$mutableMask0`, 0x1, descriptor)
        }
        // The mask check has already thrown if projectId never arrived, so the non-null assertion
        // holds on this path.
        return ProjectConfig(`local$projectId`!!)
    }

    override fun serialize(encoder: Encoder, value: ProjectConfig){
        val composite = encoder.beginStructure(descriptor)

        composite.encodeStringElement(descriptor, 0, value.projectId)

        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
