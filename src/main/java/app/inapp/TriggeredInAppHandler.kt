package app.inapp

import android.content.Context
import app.inapp.campaign.Campaign
import app.runner.CampaignEvaluationListener
import app.runner.CampaignHandler
import app.runner.evaluateEvent
import campaign.CampaignModule
import campaign.EvaluationFailure
import core.model.Event
import core.model.SdkInstance
import java.util.Collections

/**
 * Hands tracked events of one instance to the trigger evaluator of the in-app module. Events
 * tracked and campaigns triggered before the in-app meta is synced are kept here until the
 * controller replays them.
 */
internal class TriggeredInAppHandler(val context: Context, val sdkInstance: SdkInstance) {

    private val campaignHandler = CampaignHandler(context, sdkInstance, CampaignModule.IN_APP)

    init {
        // The in-app module takes part in trigger evaluation: a campaign whose path completes is
        // shown from the cached campaigns, with the event that started it.
        campaignHandler.repository.addModuleForCampaignEvaluation(CampaignModule.IN_APP, object : CampaignEvaluationListener {
            override fun onCampaignEvaluationSuccess(campaignPrimaryEvent: Map<String, Event>) {
                val campaigns = ComponentRegistry.getInAppCache(sdkInstance).campaignMetaList
                val map = LinkedHashMap<Campaign, Event>()
                for ((campaignId, event) in campaignPrimaryEvent) {
                    campaigns.firstOrNull { it.campaignMeta.campaignId == campaignId }?.let { map[it] = event }
                }
                if (map.isNotEmpty()) flushMap(map)
            }

            override fun onCampaignEvaluationFailed(evaluationFailure: EvaluationFailure, campaignIds: Set<String>) {
                sdkInstance.logger.log { "TriggeredInAppHandler onCampaignEvaluationFailed() : $evaluationFailure $campaignIds" }
            }
        })
    }

    /** Events tracked before the meta sync finished, oldest first. */
    val pendingTriggerEvents: MutableList<Event> = Collections.synchronizedList(ArrayList())

    /** Triggered campaigns with the events that triggered them, waiting for the meta sync to finish. */
    val campaignMetaMap: MutableMap<Campaign, Event> = Collections.synchronizedMap(LinkedHashMap())

    fun handleEvent(event: Event) {
        sdkInstance.logger.log { "TriggeredInAppHandler handleEvent() : ${event.name}" }
        evaluateEvent(campaignHandler, event)
    }

    /** Queues the check and display of the triggered campaigns in [map]. */
    fun flushMap(map: Map<Campaign, Event>) {
        sdkInstance.logger.log { "TriggeredInAppHandler flushMap() : ${map.keys.map { it.campaignMeta.campaignId }}" }
        ComponentRegistry.getController(sdkInstance).checkAndShowTriggerBased(context, LinkedHashMap(map))
    }

    /** Once the SDK is initialised, runs the evaluations the trigger evaluator held back. */
    fun start() {
        sdkInstance.logger.log { "TriggeredInAppHandler start() : " }
        campaignHandler.d()
    }

    /** When the app comes to the foreground, runs the evaluations held back meanwhile. */
    fun trigger() {
        sdkInstance.logger.log { "TriggeredInAppHandler trigger() : " }
        campaignHandler.d()
    }

    /** Drops the held events and campaigns and the evaluations the trigger evaluator holds back. */
    fun reset() {
        sdkInstance.logger.log { "TriggeredInAppHandler reset() : " }
        pendingTriggerEvents.clear()
        campaignMetaMap.clear()
        campaignHandler.repository.clearPendingEvaluations(CampaignModule.IN_APP)
    }
}
