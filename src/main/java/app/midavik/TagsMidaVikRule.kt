@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.midavik

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.StringSerializer

/**
 * max and unit override BaseMidaVikRule. period and tags exist only on tag rules, and all
 * four fields are required when decoding.
 */
@Serializable
data class TagsMidaVikRule(
    @JvmField val max: Int,
    @JvmField val unit: MidaVikUnit,
    val period: Int,
    val tags: List<String>
) : BaseMidaVikRule() {

    override fun getMax(): Int = max

    override fun getUnit(): MidaVikUnit = unit

    companion object {
        /**
         * Slots follow element indices: slot 1 holds the unit enum serializer and slot 3 the
         * String list serializer. The Int slots, 0 and 2, stay null.
         */
        val typeSerializers: Array<KSerializer<*>?> = arrayOf(
            null,
            MidaVikUnit.Companion.serializer(),
            null,
            ArrayListSerializer(StringSerializer)
        )
    }
}
