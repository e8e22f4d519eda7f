/*
 * Maps stored campaign entities to Campaign objects. toCampaignEntities hands each entity's
 * campaignMeta string to campaignMetaFromJson. That function reads the nested display, delivery
 * and frequency objects and fills any absent field with a default. The two private helpers turn
 * JSON arrays into ordered string sets and turn a context object into a map.
 */
package campaignutil

import app.inapp.campaign.Campaign
import app.inapp.campaign.CampaignMeta
import app.inapp.campaign.DeliveryControl
import app.inapp.campaign.DisplayControl
import app.inapp.campaign.FrequencyControl
import app.messaging.action.InAppPosition
import inapp.CampaignContext
import logging.Logger2
import org.json.JSONArray
import org.json.JSONObject
import rules.DisplayRules
import session.meta.CampaignMode
import session.meta.CampaignType
import session.meta.ScreenOrientation
import ui.style.CampaignEntity

/**
 * Turns stored INAPP_V3 rows into campaigns. The campaign_meta column holds the campaign's meta as
 * JSON; a row whose meta can't be read is left out.
 */
object CampaignMapper {

    @JvmStatic
    fun toCampaignEntities(entities: List<*>): List<Campaign> {
        val campaigns = ArrayList<Campaign>()
        for (entity in entities) {
            entity as CampaignEntity
            // The catch takes any Throwable per entity. This covers a missing campaign_id and an
            // unknown enum name rejected by valueOf, and later entities are still mapped.
            try {
                val meta = campaignMetaFromJson(JSONObject(entity.campaignMeta))
                campaigns.add(Campaign(entity.type, entity.status, entity.deletionTime, meta, entity.state))
            } catch (e: Throwable) {
                Logger2.print(1, e) { "InApp_10.1.0_CampaignMapper toCampaignEntities() : campaignId: ${entity.campaignId}" }
            }
        }
        return campaigns
    }

    @JvmStatic
    fun campaignMetaFromJson(json: JSONObject): CampaignMeta {
        // A missing nested object is replaced by an empty JSONObject, so the opt reads below fall
        // back to their defaults instead of failing on null.
        val display = json.optJSONObject("display") ?: JSONObject()
        val rules = display.optJSONObject("rules") ?: JSONObject()
        val delivery = json.optJSONObject("delivery") ?: JSONObject()
        val frequency = delivery.optJSONObject("fc_meta") ?: JSONObject()
        // An empty position becomes a null position below, while a non-empty name that is not an
        // InAppPosition constant makes valueOf throw.
        val position = json.optString("position", "")
        // campaign_id is the only key read with getString, so its absence throws. Display delay
        // defaults to -1, and blank screen_name and variant become null. Contexts and screens stay
        // null when their array is absent, whereas orientations and tags become empty sets.
        return CampaignMeta(
            json.getString("campaign_id"),
            json.optString("campaign_name", ""),
            json.optLong("expiry_time", 0L),
            json.optLong("last_updated_time", 0L),
            json.optString("template_type", ""),
            CampaignMode.valueOf(json.optString("inapp_type", CampaignMode.NATIVE.name)),
            CampaignType.valueOf(json.optString("campaign_type", CampaignType.GENERAL.name)),
            stringSet(json.optJSONArray("orientations")).map { ScreenOrientation.valueOf(it) }.toSet(),
            DisplayControl(
                DisplayRules(
                    rules.optString("screen_name").ifEmpty { null },
                    rules.optJSONArray("contexts")?.let { stringSet(it) },
                    rules.optJSONArray("screens")?.let { stringSet(it) }
                ),
                display.optLong("delay", -1L)
            ),
            DeliveryControl(
                delivery.optLong("priority", 0L),
                FrequencyControl(
                    frequency.optBoolean("ignore_global_delay", false),
                    frequency.optLong("count", 0L),
                    frequency.optLong("delay", 0L),
                    frequency.optBoolean("ignore_frequency_cap", false),
                    frequency.optBoolean("skip_frequency_evaluation", false)
                )
            ),
            stringSet(json.optJSONArray("tags")),
            if (position.isEmpty()) null else InAppPosition.valueOf(position),
            json.optJSONObject("campaign_context")?.let { context ->
                CampaignContext(context.optString("cid", ""), context, jsonToMap(context))
            },
            json.optString("variant").ifEmpty { null }
        )
    }

    /**
     * A null array gives an empty set. LinkedHashSet keeps array order and drops repeats, so
     * ["a","b","a"] gives {a, b}.
     */
    private fun stringSet(array: JSONArray?): Set<String> {
        val set = LinkedHashSet<String>()
        if (array != null) {
            for (i in 0 until array.length()) {
                set.add(array.getString(i))
            }
        }
        return set
    }

    /**
     * Values are kept as org.json returns them, so a nested object or array stays a JSONObject or
     * JSONArray in the map.
     */
    private fun jsonToMap(json: JSONObject): Map<String, Any> {
        val map = HashMap<String, Any>()
        for (key in json.keys()) {
            map[key] = json.get(key)
        }
        return map
    }
}
