package core.model

import core.time.TimeUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject

/**
 * A tracked event: its name and attributes, the time it was tracked at and its data point, the
 * JSON text stored for it until it is batched. An event is non-interactive when its attributes
 * carry a non-zero N_I_E; the data point keeps that flag.
 */
@Serializable
data class Event(
    val name: String,
    @Serializable(with = AttributesSerializer::class) val attributes: JSONObject
) {

    var time: Long = TimeUtils.currentTimeMillis()
        private set

    var isInteractive: Boolean = attributes.optInt(NON_INTERACTIVE_KEY, 0) == 0
        private set

    var dataPoint: String = JSONObject()
        .put("name", name)
        .put("attributes", attributes)
        .put("time", time)
        .put(NON_INTERACTIVE_KEY, if (isInteractive) 0 else 1)
        .toString()
        private set

    /** An event tracked earlier, rebuilt from its time and data point. */
    constructor(time: Long, name: String, dataPoint: String, attributes: JSONObject) : this(name, attributes) {
        this.time = time
        this.dataPoint = dataPoint
        // A data point that is not JSON keeps the event interactive.
        this.isInteractive = try {
            JSONObject(dataPoint).optInt(NON_INTERACTIVE_KEY, 0) == 0
        } catch (t: Throwable) {
            true
        }
    }
}

private const val NON_INTERACTIVE_KEY = "N_I_E"

/** Writes the attributes as a JSON object. */
private object AttributesSerializer : KSerializer<JSONObject> {

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: JSONObject) {
        encoder.encodeSerializableValue(JsonObject.serializer(), Json.parseToJsonElement(value.toString()).jsonObject)
    }

    override fun deserialize(decoder: Decoder): JSONObject =
        JSONObject(decoder.decodeSerializableValue(JsonObject.serializer()).toString())
}
