/*
 * Turns a JSON card object into a CardPayload by decoding nested sections through the shared JSON
 * instance and keeping the full object as the campaign payload. Only deserialization does work,
 * and it needs a JSON decoder. A private reified helper reads each required key by requested type.
 */
package cardpayload

import app.functions.DeferredInstances
import cards.internal.model.CardPayload
import cards.internal.model.GlobalCampaignState
import cards.model.DisplayControl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Serializer for [CardPayload].
 *
 * Extracts [GlobalCampaignState] from "user_activity" (defaults if absent),
 * card ID from "id", and [DisplayControl] from "display_controls".
 */
internal object CardPayloadSerializer : KSerializer<CardPayload> {

    /**
     * Declares no elements, because the input is read as one raw JSON tree rather than field by
     * field.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("CardPayload") {}

    override fun deserialize(decoder: Decoder): CardPayload {
        // Any non-JSON format fails here, before any input is read.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw IllegalStateException("CardPayloadSerializer can only be used with JSON")

        // A top-level array or primitive fails this cast, so the input must be a JSON object.
        val jsonObject = jsonDecoder.decodeJsonElement() as JsonObject

        // Only presence of the key is checked, so an empty "user_activity" object is still decoded
        // rather than defaulted.
        val campaignState = if (jsonObject.containsKey("user_activity")) {
            val activityAttrs = jsonObject.requireValue<JsonObject>("user_activity")
            DeferredInstances.firstInstance.decodeFromJsonElement(
                GlobalCampaignState.serializer(),
                activityAttrs
            )
        } else {
            GlobalCampaignState()
        }

        // The value is taken as primitive text, so a numeric id such as 42 becomes "42"; an object
        // or array here fails.
        val cardId = jsonObject.requireValue<String>("id")

        val displayControls = jsonObject.requireValue<JsonObject>("display_controls")

        val displayControl = DeferredInstances.firstInstance.decodeFromJsonElement(
            DisplayControl.serializer(),
            displayControls
        )

        // campaignPayload keeps the untouched original object, so "id", "display_controls" and
        // "user_activity" stay in it alongside the decoded copies.
        return CardPayload(
            cardId = cardId,
            globalCampaignState = campaignState,
            displayControl = displayControl,
            campaignPayload = jsonObject
        )
    }

    override fun serialize(encoder: Encoder, value: CardPayload) {
        // no-op
    }
}

/**
 * Reads [key] from this object as [T]; fails if the key is absent or holds a JSON null.
 */
private inline fun <reified T> JsonObject.requireValue(key: String): T {
    // A missing key throws IllegalArgumentException naming the key.
    require(containsKey(key)) { "Key '$key' is missing in JsonObject." }
    val element = this[key]
    if (element == null || element is JsonNull) return null as T
    // Dispatch uses the reified class; a non-primitive element requested as a primitive type
    // fails, and a string like "abc" requested as Int fails in the int conversion.
    return when (T::class) {
        Int::class -> element.jsonPrimitive.int as T
        Long::class -> element.jsonPrimitive.long as T
        Double::class -> element.jsonPrimitive.double as T
        Float::class -> element.jsonPrimitive.float as T
        Boolean::class -> element.jsonPrimitive.boolean as T
        // content gives unquoted text for strings and the literal text of numbers and booleans.
        String::class -> element.jsonPrimitive.content as T
        JsonObject::class -> element.jsonObject as T
        JsonArray::class -> element.jsonArray as T
        else -> throw UnsupportedOperationException("Unsupported type requested: ${T::class}")
    }
}
