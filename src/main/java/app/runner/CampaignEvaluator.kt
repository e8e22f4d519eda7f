package app.runner

import android.content.Context
import app.model.ConsentStatus
import app.sdk.core.AsyncComplianceLogMessage
import app.sdk.core.ComplianceLogMessage
import app.sdk.core.ComplianceTask
import app.tasks2.SdkUtils
import campaign.CampaignPathInfo
import campaign.EnrichedEvent
import core.model.SdkInstance
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checks trigger-campaign paths: whether the window for the secondary condition has closed, and
 * whether a tracked event matches a node's event name and attribute condition.
 *
 * An attribute condition is a group {"filter_operator": "and" | "or", "filters": [...]} whose
 * filters are groups again or attribute filters {"name", "operator", "value", "value1",
 * "negate", "case_sensitive"}. An empty or missing condition matches every event of the name.
 *
 * It also turns the SDK on or off for the user (the consent state), through ComplianceTask.
 */
class CampaignEvaluator(@JvmField val sdkInstance: SdkInstance) {

    /** Turns the SDK on; with isAsync the change runs on the instance's task handler. */
    fun enableSdk(context: Context, isAsync: Boolean) {
        try {
            sdkInstance.logger.log(message = AsyncComplianceLogMessage(this, isAsync, 0))
            if (!SdkUtils.getSdkStatus(sdkInstance).isDisabled) {
                sdkInstance.logger.log(message = ComplianceLogMessage(this, 2))
                return
            }
            runCompliance(ComplianceTask(this, context, 1), isAsync)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = ComplianceLogMessage(this, 3))
        }
    }

    /** Turns the SDK off; with isAsync the change runs on the instance's task handler. */
    fun disableSdk(context: Context, isAsync: Boolean) {
        try {
            sdkInstance.logger.log(message = AsyncComplianceLogMessage(this, isAsync, 1))
            if (SdkUtils.getSdkStatus(sdkInstance).isDisabled) {
                sdkInstance.logger.log(message = ComplianceLogMessage(this, 11))
                return
            }
            runCompliance(ComplianceTask(this, context, 3), isAsync)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = ComplianceLogMessage(this, 0))
        }
    }

    /** Turns the SDK on or off for the consent state, then calls onComplete. */
    fun evaluate(context: Context, consentStatus: ConsentStatus, isAsync: Boolean, onComplete: kotlin.jvm.functions.Function0<*>) {
        when (consentStatus) {
            ConsentStatus.ENABLED -> enableSdk(context, isAsync)
            ConsentStatus.DISABLED -> disableSdk(context, isAsync)
        }
        onComplete.invoke()
    }

    private fun runCompliance(task: Runnable, isAsync: Boolean) {
        if (isAsync) {
            sdkInstance.taskHandler.submitRunnable(task)
        } else {
            task.run()
        }
    }

    /**
     * True once a primary event has started the window and the allowed duration for the
     * secondary condition has passed since.
     */
    fun hasCampaignSecondaryPathExpired(campaignPathInfo: CampaignPathInfo): Boolean {
        return try {
            val isExpired = campaignPathInfo.primaryEventTime != -1L &&
                    System.currentTimeMillis() > campaignPathInfo.primaryEventTime + campaignPathInfo.allowedDurationForSecondaryCondition
            sdkInstance.logger.log(message = EvaluatorLog(this, isExpired, 0))
            isExpired
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = CampaignEvaluatorLog(this, 0))
            false
        }
    }

    fun isEventMatching(enrichedEvent: EnrichedEvent, eventName: String, attributeCondition: JSONObject?): Boolean {
        return try {
            val isMatching = enrichedEvent.name == eventName &&
                    (attributeCondition == null || attributeCondition.length() == 0 ||
                            evaluateGroup(attributeCondition, enrichedEvent.attributes))
            sdkInstance.logger.log(message = EvaluatorLog(this, isMatching, 1))
            isMatching
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = CampaignEvaluatorLog(this, 5))
            false
        }
    }

    private fun evaluateGroup(group: JSONObject, attributes: JSONObject): Boolean {
        if (!group.has("filters")) return evaluateFilter(group, attributes)
        val filters = group.getJSONArray("filters")
        val isAnd = group.optString("filter_operator", "and").equals("and", ignoreCase = true)
        if (filters.length() == 0) return true
        for (index in 0 until filters.length()) {
            val result = evaluateGroup(filters.getJSONObject(index), attributes)
            if (isAnd && !result) return false
            if (!isAnd && result) return true
        }
        return isAnd
    }

    private fun evaluateFilter(filter: JSONObject, attributes: JSONObject): Boolean {
        val name = filter.getString("name")
        val operator = filter.optString("operator", "is")
        val result = if (operator == "exists") {
            attributes.has(name)
        } else if (!attributes.has(name)) {
            false
        } else {
            val tracked = attributes.get(name)
            val values = if (tracked is JSONArray) (0 until tracked.length()).map { tracked.get(it) } else listOf(tracked)
            val caseSensitive = filter.optBoolean("case_sensitive", false)
            values.any { matches(operator, it, filter.opt("value"), filter.opt("value1"), caseSensitive) }
        }
        return if (filter.optBoolean("negate", false)) !result else result
    }

    private fun matches(operator: String, tracked: Any, value: Any?, value1: Any?, caseSensitive: Boolean): Boolean {
        if (operator == "empty") return tracked.toString().isEmpty()
        if (value == null) return false
        val expected = if (value is JSONArray) (0 until value.length()).map { value.get(it) } else listOf(value)
        return when (operator) {
            "is", "in" -> expected.any { equal(tracked, it, caseSensitive) }
            "contains", "containsInTheFollowing" ->
                expected.any { tracked.toString().contains(it.toString(), ignoreCase = !caseSensitive) }
            "startsWith", "startsWithInTheFollowing" ->
                expected.any { tracked.toString().startsWith(it.toString(), ignoreCase = !caseSensitive) }
            "endsWith", "endsWithInTheFollowing" ->
                expected.any { tracked.toString().endsWith(it.toString(), ignoreCase = !caseSensitive) }
            "lessThan" -> number(tracked) < number(value)
            "greaterThan" -> number(tracked) > number(value)
            "between" -> value1 != null && number(tracked) >= number(value) && number(tracked) <= number(value1)
            else -> false
        }
    }

    private fun equal(tracked: Any, expected: Any, caseSensitive: Boolean): Boolean {
        if (tracked is Number || expected is Number) {
            val trackedNumber = tracked.toString().toDoubleOrNull()
            return trackedNumber != null && trackedNumber == expected.toString().toDoubleOrNull()
        }
        return tracked.toString().equals(expected.toString(), ignoreCase = !caseSensitive)
    }

    private fun number(value: Any): Double = (value as? Number)?.toDouble() ?: value.toString().toDouble()
}
