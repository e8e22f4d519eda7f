/*
 * Converts NotificationConfig to and from a seven-element structure of three Int and four Boolean
 * elements, all optional. deserialize starts every field at its default, replaces those present in
 * the input, and passes the values to the constructor by position, so the local order must match
 * the constructor parameters. serialize writes an element only when the encoder wants defaults or
 * the value differs from the default, so the defaults in both methods have to match.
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

object NotificationConfigSerializer : GeneratedSerializer<NotificationConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.moengage.core.config.NotificationConfig",
        this, 7
    ).apply {
        addElement("smallIcon", true)
        addElement("largeIcon", true)
        addElement("notificationColor", true)
        addElement("isMultipleNotificationInDrawerEnabled", true)
        addElement("isBuildingBackStackEnabled", true)
        addElement("isLargeIconDisplayEnabled", true)
        addElement("isDirectPostingForHeadsUpEnabled", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Seven entries, one per addElement call and in the same order: three Int serializers for
        // indices 0 to 2, then four Boolean serializers for indices 3 to 6.
        return arrayOf(Int.serializer(), Int.serializer(), Int.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): NotificationConfig {
        val composite = decoder.beginStructure(descriptor)
        // Fields missing from the input keep their default values.
        var smallIcon = -1
        var largeIcon = -1
        var notificationColor = -1
        // The Booleans default differently: indices 3 and 6 start false and indices 4 and 5 start
        // true, and serialize tests each one with the matching polarity.
        var isMultipleNotificationInDrawerEnabled = false
        var isBuildingBackStackEnabled = true
        var isLargeIconDisplayEnabled = true
        var isDirectPostingForHeadsUpEnabled = false

        loop@ while (true) {
            // Elements may arrive in any order; an index outside 0 to 6 from the decoder throws
            // UnknownFieldException instead of being skipped.
            when (val idx = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> smallIcon = composite.decodeIntElement(descriptor, 0)
                1 -> largeIcon = composite.decodeIntElement(descriptor, 1)
                2 -> notificationColor = composite.decodeIntElement(descriptor, 2)
                3 -> isMultipleNotificationInDrawerEnabled = composite.decodeBooleanElement(descriptor, 3)
                4 -> isBuildingBackStackEnabled = composite.decodeBooleanElement(descriptor, 4)
                5 -> isLargeIconDisplayEnabled = composite.decodeBooleanElement(descriptor, 5)
                6 -> isDirectPostingForHeadsUpEnabled = composite.decodeBooleanElement(descriptor, 6)
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // No presence mask is kept, so an empty structure yields a config made entirely of the
        // defaults above.
        return NotificationConfig(
            smallIcon,
            largeIcon,
            notificationColor,
            isMultipleNotificationInDrawerEnabled,
            isBuildingBackStackEnabled,
            isLargeIconDisplayEnabled,
            isDirectPostingForHeadsUpEnabled,
        )
    }

    override fun serialize(encoder: Encoder, value: NotificationConfig){
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.smallIcon != -1) composite.encodeIntElement(descriptor, 0, value.smallIcon)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.largeIcon != -1) composite.encodeIntElement(descriptor, 1, value.largeIcon)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.notificationColor != -1) composite.encodeIntElement(descriptor, 2, value.notificationColor)
        // For the Booleans that default to false, the value itself is the test: true differs from
        // the default and is always written, while false is written only when the encoder asks for
        // defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.isMultipleNotificationInDrawerEnabled) composite.encodeBooleanElement(descriptor, 3, value.isMultipleNotificationInDrawerEnabled)
        // For the Booleans that default to true, the test is negated: for example,
        // isBuildingBackStackEnabled = false is written, while true is dropped unless defaults are
        // requested.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || !value.isBuildingBackStackEnabled) composite.encodeBooleanElement(descriptor, 4, value.isBuildingBackStackEnabled)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || !value.isLargeIconDisplayEnabled) composite.encodeBooleanElement(descriptor, 5, value.isLargeIconDisplayEnabled)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.isDirectPostingForHeadsUpEnabled) composite.encodeBooleanElement(descriptor, 6, value.isDirectPostingForHeadsUpEnabled)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
