/*
 * Converts MidaVikSettings to and from a six-element structure whose keys are the same ones
 * FrequencyDataSerializer uses for CappingCounts. Every element is optional and nullable: decoding
 * starts all six at null and replaces only the ones present, and encoding writes a rule only when
 * it is non-null or the format asks for defaults. Each rule is delegated to its own serializer, so
 * a tag rule missing one of its required elements makes the whole settings decode fail.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.midavik

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for MidaVikSettings, which holds six nullable rules. Indices 0 to 3 are
 * MidaVikRule and indices 4 and 5 are TagsMidaVikRule.
 */
object MidaVikSettingsSerializer : GeneratedSerializer<MidaVikSettings> {

    /**
     * All six elements are marked optional (true), which is what lets decoding succeed when any of
     * them is absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.moengage.inapp.internal.model.frequencycapping.MidaVikSettings", this, 6).apply {
            addElement("a_c", true)
            addElement("s_s", true)
            addElement("s_l", true)
            addElement("c_e", true)
            addElement("all_t", true)
            addElement("any_t", true)
        }

    /**
     * The .nullable wrappers tell the format that each element may hold an explicit null, matching
     * the nullable properties of MidaVikSettings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val triggerMidaVikRuleSerializer = TriggerMidaVikRuleSerializer
        val tagsMidaVikRuleSerializer = TagsMidaVikRuleSerializer
        return arrayOf(
            triggerMidaVikRuleSerializer.nullable,
            triggerMidaVikRuleSerializer.nullable,
            triggerMidaVikRuleSerializer.nullable,
            triggerMidaVikRuleSerializer.nullable,
            tagsMidaVikRuleSerializer.nullable,
            tagsMidaVikRuleSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): MidaVikSettings {
        var input: CompositeDecoder
        var index: Int
        val triggerMidaVikRuleSerializer = TriggerMidaVikRuleSerializer
        val tagsMidaVikRuleSerializer = TagsMidaVikRuleSerializer
        var memObject1: TriggerMidaVikRule? = null
        var memObject2: TriggerMidaVikRule? = null
        var memObject3: TriggerMidaVikRule? = null
        var memObject4: TriggerMidaVikRule? = null
        var memObject5: TagsMidaVikRule? = null
        var memObject6: TagsMidaVikRule? = null

        input = decoder.beginStructure(descriptor)
        var active = true
        while (active) {
            // The loop ends at -1, and an unknown index throws UnknownFieldException. A key that
            // is present with an explicit null value leaves its rule null, the same as an absent
            // key.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> active = false
                // decodeNullableSerializableElement lets the format read a null marker without
                // calling the rule serializer. For example, {"s_s": null, "c_e": {...}} yields
                // null for sessionStart and a decoded rule only for customEvent.
                0 -> memObject1 = input.decodeNullableSerializableElement(
                    descriptor, 0, triggerMidaVikRuleSerializer, memObject1
                )

                1 -> memObject2 = input.decodeNullableSerializableElement(
                    descriptor, 1, triggerMidaVikRuleSerializer, memObject2
                )

                2 -> memObject3 = input.decodeNullableSerializableElement(
                    descriptor, 2, triggerMidaVikRuleSerializer, memObject3
                )

                3 -> memObject4 = input.decodeNullableSerializableElement(
                    descriptor, 3, triggerMidaVikRuleSerializer, memObject4
                )

                4 -> memObject5 = input.decodeNullableSerializableElement(
                    descriptor, 4, tagsMidaVikRuleSerializer, memObject5
                )

                5 -> memObject6 = input.decodeNullableSerializableElement(
                    descriptor, 5, tagsMidaVikRuleSerializer, memObject6
                )

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Arguments follow descriptor order, so reordering elements in the descriptor means
        // reordering these arguments and the serialize branches too.
        return MidaVikSettings(memObject1, memObject2, memObject3, memObject4, memObject5, memObject6)
    }

    override fun serialize(encoder: Encoder, value: MidaVikSettings) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        val triggerMidaVikRuleSerializer = TriggerMidaVikRuleSerializer
        // Example: settings with only screenLoad set, under a format that skips defaults, write
        // just "s_l", and decoding that output restores the other five rules as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.allCampaigns != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                triggerMidaVikRuleSerializer,
                value.allCampaigns,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.sessionStart != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                triggerMidaVikRuleSerializer,
                value.sessionStart,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.screenLoad != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                triggerMidaVikRuleSerializer,
                value.screenLoad,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.customEvent != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                triggerMidaVikRuleSerializer,
                value.customEvent,
            )
        }
        // Tag rules at indices 4 and 5 use their own serializer, and the same skip-when-null check
        // applies to them.
        val tagsMidaVikRuleSerializer = TagsMidaVikRuleSerializer
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.allTags != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                4,
                tagsMidaVikRuleSerializer,
                value.allTags,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.anyTags != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                tagsMidaVikRuleSerializer,
                value.anyTags,
            )
        }
        output.endStructure(descriptor)
    }
}
