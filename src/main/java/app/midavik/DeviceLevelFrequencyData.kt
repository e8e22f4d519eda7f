/*
 * Holds a Long update time and device-wide capping counts as a map of string keys to maps of
 * string keys to CappingCounts, and is read and written through
 * DeviceLevelFrequencyDataSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)
package app.midavik

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer

@Serializable(with = DeviceLevelFrequencyDataSerializer::class)
data class DeviceLevelFrequencyData(
    val lastUpdateTime: Long,
    val deviceFrequency: Map<String, Map<String, CappingCounts>>
) {

    companion object {
        /**
         * Slots follow element indices: slot 0 is null because the Long element uses
         * LongSerializer directly, and slot 1 nests FrequencyDataSerializer inside two
         * String-keyed LinkedHashMapSerializer layers.
         */
        val typeSerializers: Array<KSerializer<Map<String, Map<String, CappingCounts>>>?> = arrayOf(
            null,
            LinkedHashMapSerializer(
                StringSerializer,
                LinkedHashMapSerializer(StringSerializer, FrequencyDataSerializer)
            )
        )
    }
}
