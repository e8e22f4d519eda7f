package app.runner

import android.content.Context
import app.filter.ConditionEvaluator
import app.model.ConsentStatus
import app.sdk.core.AsyncComplianceLogMessage
import app.sdk.core.ComplianceLogMessage
import app.sdk.core.ComplianceTask
import app.tasks2.DeferredTask
import app.tasks2.SdkUtils
import campaign.CampaignPathInfo
import campaign.EnrichedEvent
import core.model.SdkInstance
import org.json.JSONObject

/**
 * Checks trigger-campaign paths: whether the window for the secondary condition has closed, and
 * whether a tracked event matches a node's event name and attribute condition.
 *
 * An attribute condition ({"filter_operator": "and" | "or", "filters": [...]}) is decided by the
 * condition evaluator; an empty or missing condition matches every event of the name.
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
        if (isAsync) {
            sdkInstance.taskHandler.submitRunnable(DeferredTask(7, this, context, consentStatus, onComplete))
            return
        }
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
                            ConditionEvaluator(attributeCondition, enrichedEvent.attributes).evaluate())
            sdkInstance.logger.log(message = EvaluatorLog(this, isMatching, 1))
            isMatching
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = CampaignEvaluatorLog(this, 5))
            false
        }
    }
}
