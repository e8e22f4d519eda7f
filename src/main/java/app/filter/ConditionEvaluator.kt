/*
 * evaluate walks the condition tree recursively. evaluateCondition combines nested groups.
 * evaluateFilter decides each leaf: it turns the leaf into an AttributeFilter, fetches the tracked
 * value by name and hands both to the matcher chosen by data type. Any exception anywhere in the
 * walk makes the whole evaluation false.
 */
package app.filter

import app.bridge.SdkBridge
import analytics2.ModuleConfigProvider
import app.messaging.InAppMessageManager
import condition.model.AttributeFilter
import condition.model.AttributeFilterSerializer
import condition.model.AttributeType
import condition.model.ConditionOperator
import core.DateEvaluator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import logging.Logger2
import numeric.DoubleEvaluator
import org.json.JSONObject
import profileinstaller.ProfileInstaller

/**
 * Evaluates a campaign's attribute condition against the attributes of a tracked event. The
 * condition is {"filter_operator": "and" | "or", "filters": [...]}, each filter a condition again
 * or an attribute filter (name, operator, value, value1, negate, case_sensitive, data_type,
 * value_type, array_filter_type), which the matcher of its data type decides; negate turns the
 * result. An empty condition matches every event.
 */
class ConditionEvaluator(
    private val campaignCondition: JSONObject,
    private val trackedEventAttributes: JSONObject
) {

    fun evaluate(): Boolean {
        Logger2.print {
            "ConditionEvaluator_ConditionEvaluator evaluate(): campaignFilterCondition = $campaignCondition, " +
                "trackedEventAttributes = $trackedEventAttributes"
        }
        return try {
            evaluateCondition(campaignCondition)
        } catch (t: Throwable) {
            Logger2.print(1, t) { "ConditionEvaluator_ConditionEvaluator evaluate(): " }
            false
        }
    }

    private fun evaluateCondition(condition: JSONObject): Boolean {
        if (!condition.has("filters")) return evaluateFilter(condition)
        val filters = condition.getJSONArray("filters")
        // A missing operator means and; any text other than "and" (ignoring case) is treated as
        // or.
        val isAnd = condition.optString("filter_operator", "and").equals("and", ignoreCase = true)
        // An empty list is true under both and and or.
        if (filters.length() == 0) return true
        for (index in 0 until filters.length()) {
            val result = evaluateCondition(filters.getJSONObject(index))
            // Stops at the first result that decides the group: a false under and, or a true under
            // or.
            if (isAnd && !result) return false
            if (!isAnd && result) return true
        }
        // Reached only when no filter decided the group. All true under and gives true, and all
        // false under or gives false; for example, or over [false, false] is false.
        return isAnd
    }

    private fun evaluateFilter(filterJson: JSONObject): Boolean {
        Logger2.print { "ConditionEvaluator_FilterConditionEvaluator evaluate(): $filterJson" }
        val filter = toAttributeFilter(filterJson)
        val tracked = trackedValue(filter.name)
        // EXISTS needs no matcher: a present value with negate false, or an absent value with
        // negate true, gives true.
        if (filter.operator == ConditionOperator.EXISTS) return (tracked != null) != filter.negate
        // For every other operator a missing value fails before negate is applied, so a negated
        // filter on an absent attribute is still false.
        if (tracked == null) {
            Logger2.print { "ConditionEvaluator_FilterConditionEvaluator evaluate(): no value exist for ${filter.name}" }
            return false
        }
        // A filter without a data_type is matched as a string.
        val matcher: FilterMatcher = when (filter.dataType ?: AttributeType.STRING) {
            AttributeType.STRING -> InAppMessageManager.getInstance()
            AttributeType.DOUBLE -> DoubleEvaluator()
            AttributeType.DATE -> DateEvaluator()
            AttributeType.ARRAY_DOUBLE -> SdkBridge()
            AttributeType.ARRAY_STRING -> ModuleConfigProvider()
            AttributeType.BOOL -> ProfileInstaller.instance()
        }
        // Negate flips the matcher's result.
        return matcher.matches(filter, tracked) != filter.negate
    }

    /** The filter with the keys it leaves out as null (negate as false), as its serializer wants all of them. */
    private fun toAttributeFilter(filterJson: JSONObject): AttributeFilter {
        val given = Json.parseToJsonElement(filterJson.toString()).jsonObject
        val keys = listOf("name", "negate", "case_sensitive", "value", "value1", "value_type", "operator", "data_type", "array_filter_type")
        val complete = LinkedHashMap<String, JsonElement>()
        for (key in keys) {
            // negate defaults to false and every other missing key becomes JSON null, so decoding
            // always sees all nine keys.
            complete[key] = given[key] ?: if (key == "negate") JsonPrimitive(false) else JsonNull
        }
        return Json.decodeFromJsonElement(AttributeFilterSerializer, JsonObject(complete))
    }

    private fun trackedValue(name: String): JsonElement? {
        // A JSON null counts as absent, so EXISTS is false for it.
        if (!trackedEventAttributes.has(name) || trackedEventAttributes.isNull(name)) return null
        // Wrapping the value in an object lets any org.json value, whether primitive, array or
        // object, be read back as a kotlinx JsonElement through its text.
        return Json.parseToJsonElement(JSONObject().put("value", trackedEventAttributes.get(name)).toString())
            .jsonObject["value"]
    }
}
