/*
 * Converts DebuggerLogConfig to and from any kotlinx.serialization format as a three-field
 * structure: logLevel (Int), isLoggingEnabled (Boolean) and expiryTime (Long). The descriptor
 * fixes each field's name and index. childSerializers gives the element serializer for each index
 * in the same order, and serialize and deserialize use those indices to write and read the fields.
 * Decoding records which fields arrived in a bit mask, which is passed to the constructor along
 * with the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.debugger

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 *
 *  Serializer for [DebuggerLogConfig]
 *
 */
internal object DebuggerLogConfigSerializer : GeneratedSerializer<DebuggerLogConfig> {

    /**
     * Overriding descriptor
     *
     * @see [SerialDescriptor]
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.moengage.core.internal.model.logging.DebuggerLogConfig", this, 3).apply {
        // Element indices come from the order of these calls (logLevel 0, isLoggingEnabled 1,
        // expiryTime 2) and must match the indices used in serialize, deserialize and
        // childSerializers; false marks each element as not optional.
        addElement("logLevel", false)
        addElement("isLoggingEnabled", false)
        addElement("expiryTime", false)
    }

    /**
     * Defining childSerializers
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Position i must hold the serializer for element i of the descriptor.
        return arrayOf(IntSerializer, BooleanSerializer, LongSerializer)
    }

    /**
     * Overriding deserialize function
     */
    override fun deserialize(decoder: Decoder): DebuggerLogConfig {
        // create [SerialDescriptor] of current decoder
        val descriptor = this.descriptor

        // begin the structure by passing current SerialDescriptor[descriptor]
        // and store it in an instance of [CompositeDecoder]
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)

        var index: Int
        // Bit 0x1, 0x2 or 0x4 is set when element 0, 1 or 2 is read. For example, input holding
        // only logLevel and expiryTime leaves 0x1 or 0x4 = 5, and fields never read keep the
        // defaults below.
        var bitMask: Int = 0
        var logLevel = 0
        var isLoggingEnabled = false
        var expiryTime = 0L

        while (true) {
            // Elements may arrive in whatever order the format supplies them; the loop keeps
            // reading until DECODE_DONE.
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    logLevel = compositeDecoder.decodeIntElement(
                        descriptor, index
                    )
                    bitMask = bitMask or 0x1
                }

                1 -> {
                    isLoggingEnabled = compositeDecoder.decodeBooleanElement(
                        descriptor, index
                    )
                    bitMask = bitMask or 0x2
                }

                2 -> {
                    expiryTime = compositeDecoder.decodeLongElement(descriptor, index)
                    bitMask = bitMask or 0x4
                }

                else -> {
                    // An index outside 0..2 stops decoding with UnknownFieldException.
                    throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // The arguments here go in the order mask, logLevel, expiryTime, isLoggingEnabled, which
        // differs from the element order.
        return DebuggerLogConfig(
            bitMask,
            logLevel,
            expiryTime,
            isLoggingEnabled
        )
    }


    /**
     * Overriding serialize function
     */
    override fun serialize(encoder: Encoder, value: DebuggerLogConfig) {
        // create [SerialDescriptor] of current encoder
        val descriptor = this.descriptor

        // begin the structure by passing current SerialDescriptor[descriptor]
        // and store it in an instance of [CompositeEncoder]
        val encoderInstance: CompositeEncoder = encoder.beginStructure(descriptor)

        // All three elements are always written in index order, whatever their values.
        encoderInstance.encodeIntElement(descriptor, 0, value.logLevel)
        encoderInstance.encodeBooleanElement(descriptor, 1, value.isLoggingEnabled)
        encoderInstance.encodeLongElement(descriptor, 2, value.expiryTime)

        // end the structure of encoding
        encoderInstance.endStructure(descriptor)
    }

    /**
     * Providing an empty array as it is not applicable here
     *
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
