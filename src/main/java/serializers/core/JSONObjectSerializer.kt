/*
 * Encodes values by their runtime type. A GeoLocation goes straight through its own serializer,
 * and an Android Location is first reduced to a GeoLocation. Anything else is turned into a
 * JsonElement by LazyUtils and written as JSON.
 */
package serializers.core

import android.location.Location
import app.model.GeoLocation
import common.LazyUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

class JSONObjectSerializer : KSerializer<Any> {

    override fun deserialize(decoder: Decoder): Any = Any()

    /**
     * The getter builds a fresh descriptor on every access.
     */
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("JSONObject") { }

    override fun serialize(encoder: Encoder, value: Any) {
        when (value) {
            is GeoLocation -> {
                encoder.encodeSerializableValue(GeoLocation.serializer(), value)
            }
            is Location -> {
                // Only latitude and longitude are copied, so altitude, accuracy, time and the
                // other Location fields are dropped.
                encoder.encodeSerializableValue(
                    GeoLocation.serializer(),
                    GeoLocation(value.latitude, value.longitude)
                )
            }
            else -> {
                val jsonElement = LazyUtils.toJsonElement(value)
                encoder.encodeSerializableValue(
                    serializer = JsonElement.Companion.serializer(),
                    value = jsonElement
                )
            }
        }
    }
}
