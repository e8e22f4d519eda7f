/*
 * Converts CardConfig to and from a four-element structure of two Ints, a String and a Boolean,
 * all optional. deserialize seeds each local with a default, overwrites whichever elements the
 * input carries in any order, and builds the config without any presence check. serialize leaves
 * out an element that equals that same default unless the encoder asks for defaults. The literals
 * in both methods must therefore stay in step, or a round trip can change a value.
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

object CardConfigSerializer : GeneratedSerializer<CardConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.CardConfig",
        this, 4
    ).apply {
        // true marks every element optional, so formats may leave any of them out and the
        // descriptor reports them as optional.
        addElement("cardPlaceHolderImage", true)
        addElement("inboxEmptyImage", true)
        addElement("cardsDateFormat", true)
        addElement("isSwipeRefreshEnabled", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow the addElement order; the descriptor looks up element descriptors by
        // position, so reordering one list without the other pairs names with the wrong types.
        return arrayOf(Int.serializer(), Int.serializer(), String.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): CardConfig {
        val composite = decoder.beginStructure(descriptor)
        // Fields missing from the input keep their default values.
        var `local$cardPlaceHolderImage`: Int = -1
        var `local$inboxEmptyImage`: Int = -1
        var `local$cardsDateFormat`: String = "MMM dd, hh:mm a"
        var `local$isSwipeRefreshEnabled`: Boolean = true

        loop@ while (true) {
            when (val idx = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // A repeated key simply overwrites the earlier value, so the last one wins.
                0 -> `local$cardPlaceHolderImage` = composite.decodeIntElement(descriptor, 0)
                1 -> `local$inboxEmptyImage` = composite.decodeIntElement(descriptor, 1)
                2 -> `local$cardsDateFormat` = composite.decodeStringElement(descriptor, 2)
                3 -> `local$isSwipeRefreshEnabled` = composite.decodeBooleanElement(descriptor, 3)
                else -> throw UnknownFieldException(idx)
            }
        }

        composite.endStructure(descriptor)

        return CardConfig(
            `local$cardPlaceHolderImage`,
            `local$inboxEmptyImage`,
            `local$cardsDateFormat`,
            `local$isSwipeRefreshEnabled`,
        )
    }

    override fun serialize(encoder: Encoder, value: CardConfig) {
        val composite = encoder.beginStructure(descriptor)
        // Example: with cardPlaceHolderImage at -1 and an encoder that does not ask for defaults,
        // the element is skipped and decoding restores -1; any other value, such as 5, is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.cardPlaceHolderImage != -1) composite.encodeIntElement(descriptor, 0, value.cardPlaceHolderImage)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.inboxEmptyImage != -1) composite.encodeIntElement(descriptor, 1, value.inboxEmptyImage)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.cardsDateFormat != "MMM dd, hh:mm a") composite.encodeStringElement(descriptor, 2, value.cardsDateFormat)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || !value.isSwipeRefreshEnabled) composite.encodeBooleanElement(descriptor, 3, value.isSwipeRefreshEnabled)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
