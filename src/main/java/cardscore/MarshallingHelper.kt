/*
 * Turns stored card rows into Card objects for the app. For each entity, the payload JSON supplies
 * three parts: template_data is parsed into a CardTemplate, display_controls is decoded into a
 * DisplayControl, and meta_data is flattened into a string map. These are combined with the fields
 * stored on the entity. A failure at any step is logged and that card is dropped. The result can
 * therefore be shorter than the input, though input order is kept.
 */
package cardscore

import app.media.ThreadSafeHolder
import cards.internal.model.CardEntity
import cards.model.Card
import cards.model.DisplayControl
import cards.model.MetaData
import cards.template.CardTemplate
import jsonutil.JsonUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import logging.Logger2
import org.json.JSONObject

/**
 * Turns stored card rows into the cards the app is given.
 */
internal class MarshallingHelper(private val logger: Logger2) {

    private val tag = "CardsCore_3.4.0_MarshallingHelper"

    /**
     * Gives the same result as mapCardEntities, to which it delegates.
     */
    fun mapCards(cards: List<CardEntity>): List<Card> = mapCardEntities(cards)

    /**
     * A card whose payload can't be read is left out.
     */
    fun mapCardEntities(cards: List<CardEntity>): List<Card> = cards.mapNotNull { toCard(it) }

    /**
     * Null when the template can't be read.
     */
    fun parseCardJson(templateJson: JSONObject): CardTemplate? {
        // Any failure is logged and gives null: a missing type or containers key, or a container
        // that can't be parsed.
        return try {
            CardTemplate(
                templateJson.getString("type"),
                JsonUtils.keyValues(templateJson.optJSONObject("kvPairs")),
                ThreadSafeHolder(templateJson, logger).parseSections(templateJson.getJSONArray("containers"))
            )
        } catch (t: Throwable) {
            logger.log(1, t) { "$tag parseCardJson() : " }
            null
        }
    }

    private fun toCard(entity: CardEntity): Card? {
        try {
            val payload = JSONObject(entity.campaignPayload.toString())
            // When the template can't be parsed, the whole card is dropped; parseCardJson has
            // already logged why.
            val template = parseCardJson(payload.getJSONObject("template_data")) ?: return null
            // When the payload has no display_controls, an empty object is decoded instead. The
            // Json at the bottom of the class ignores unknown keys, so extra keys in the payload
            // don't fail the decode.
            val displayControl = json.decodeFromJsonElement(
                DisplayControl.serializer(),
                entity.campaignPayload["display_controls"] ?: JsonObject(emptyMap())
            )
            val metaJson = payload.optJSONObject("meta_data") ?: JSONObject()
            val metaData = LinkedHashMap<String, String?>()
            for (key in metaJson.keys()) {
                // Null JSON values stay null and every other value becomes its text. For example,
                // {"a":1,"b":null,"c":{"x":true}} gives a="1", b=null, c="{\"x\":true}".
                metaData[key] = if (metaJson.isNull(key)) null else metaJson.get(key).toString()
            }
            // The parsed payload object is kept whole as the last MetaData argument, next to the
            // stored state.
            return Card(
                entity.id,
                entity.cardId,
                entity.category,
                template,
                MetaData(
                    entity.isPinned,
                    entity.campaignState,
                    entity.deletionTime,
                    displayControl,
                    metaData,
                    entity.isNewCard,
                    entity.lastUpdatedTime,
                    payload
                )
            )
        } catch (t: Throwable) {
            logger.log(1, t) { "$tag cardFromEntity() : " }
            return null
        }
    }

    private companion object {
        /**
         * Shared by every MarshallingHelper for decoding DisplayControl.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
