package app.inapp

import android.content.Context
import app.inapp.campaign.Campaign
import app.runner.CampaignEvaluationListener
import app.runner.CampaignHandler
import app.runner.CampaignTask
import app.runner.TriggerEvaluationTask
import app.runner.evaluateEvent
import campaign.CampaignModule
import campaign.EvaluationFailure
import campaign.TriggerCampaignData
import core.model.Event
import core.model.SdkInstance
import session.meta.CampaignDeliveryStatus
import java.util.Collections

/**
 * Hands tracked events of one instance to the trigger evaluator of the in-app module. Events
 * tracked and campaigns triggered before the in-app meta is synced are kept here until the
 * controller replays them.
 */
internal class TriggeredInAppHandler(val context: Context, val sdkInstance: SdkInstance) : CampaignEvaluationListener {

    private val campaignHandler = CampaignHandler(context, sdkInstance, CampaignModule.IN_APP)

    init {
        campaignHandler.repository.addModuleForCampaignEvaluation(CampaignModule.IN_APP, this)
    }

    /** Events tracked before the meta sync finished, oldest first. */
    val pendingTriggerEvents: MutableList<Event> = Collections.synchronizedList(ArrayList())

    /** Triggered campaigns with the events that triggered them, waiting for the meta sync to finish. */
    val campaignMetaMap: MutableMap<Campaign, Event> = Collections.synchronizedMap(LinkedHashMap())

    fun handleEvent(event: Event) {
        sdkInstance.logger.log { "TriggeredInAppHandler handleEvent() : ${event.name}" }
        evaluateEvent(campaignHandler, event)
    }

    /**
     * A tracked event goes along the campaign paths on the instance's task handler; until the meta
     * is synced it is held for the controller to replay.
     */
    fun onEventTracked(event: Event) {
        sdkInstance.taskHandler.submitRunnable {
            if (ComponentRegistry.getController(sdkInstance).metaSyncController.isSynced()) {
                handleEvent(event)
            } else {
                sdkInstance.logger.log { "TriggeredInAppHandler onEventTracked() : meta not synced, holding ${event.name}" }
                pendingTriggerEvents.add(event)
            }
        }
    }

    /**
     * Builds the paths of the synced campaigns' triggers ({"trigger": {"primary_condition" ...}} in
     * their meta); the paths of campaigns no longer among them are deleted.
     */
    fun onMetaSynced(campaigns: List<TriggerCampaignData>) {
        sdkInstance.logger.log { "TriggeredInAppHandler onMetaSynced() : ${campaigns.map { it.campaignId }}" }
        TriggerEvaluationTask(campaignHandler, ArrayList(campaigns), 0).run()
    }

    /** Queues the check and display of the triggered campaigns in [map]. */
    fun flushMap(map: Map<Campaign, Event>) {
        sdkInstance.logger.log { "TriggeredInAppHandler flushMap() : ${map.keys.map { it.campaignMeta.campaignId }}" }
        ComponentRegistry.getController(sdkInstance).checkAndShowTriggerBased(context, LinkedHashMap(map))
    }

    /**
     * Once the SDK is initialised, loads the stored campaign paths and runs the evaluations the
     * trigger evaluator held back.
     */
    fun start() {
        sdkInstance.logger.log { "TriggeredInAppHandler start() : " }
        CampaignTask(campaignHandler, 0).run()
    }

    /** When the app comes to the foreground, runs the evaluations held back meanwhile. */
    fun trigger() {
        sdkInstance.logger.log { "TriggeredInAppHandler trigger() : " }
        campaignHandler.d()
    }

    /**
     * Drops the held events and campaigns, the evaluations the trigger evaluator holds back and the
     * stored campaign paths with their scheduled work.
     */
    fun reset() {
        sdkInstance.logger.log { "TriggeredInAppHandler reset() : " }
        pendingTriggerEvents.clear()
        campaignMetaMap.clear()
        campaignHandler.repository.clearPendingEvaluations(CampaignModule.IN_APP)
        CampaignTask(campaignHandler, 1).run()
    }

    /** The campaigns whose path an event completed are checked and shown with their primary event. */
    override fun onCampaignEvaluationSuccess(campaignPrimaryEvent: Map<String, Event>) {
        sdkInstance.logger.log { "TriggeredInAppHandler onCampaignEvaluationSuccess() : ${campaignPrimaryEvent.keys}" }
        val campaigns = ComponentRegistry.getInAppCache(sdkInstance).campaignMetaList
        val map = LinkedHashMap<Campaign, Event>()
        for ((campaignId, event) in campaignPrimaryEvent) {
            campaigns.firstOrNull { it.campaignMeta.campaignId == campaignId }?.let { map[it] = event }
        }
        if (map.isNotEmpty()) flushMap(map)
    }

    /** Only an expired secondary path is recorded as a delivery failure of its campaigns. */
    override fun onCampaignEvaluationFailed(evaluationFailure: EvaluationFailure, campaignIds: Set<String>) {
        sdkInstance.logger.log(message = LogMessageProvider(this, evaluationFailure, campaignIds, 4))
        if (evaluationFailure == EvaluationFailure.SECONDARY_PATH_TIME_EXPIRED) {
            val campaigns = ComponentRegistry.getInAppCache(sdkInstance).campaignMetaList
                .filter { it.campaignMeta.campaignId in campaignIds }
            ComponentRegistry.getTaskHandler(sdkInstance)
                .trackCampaignsStatus(ArrayList(campaigns), CampaignDeliveryStatus.TRIGGERED_CONDITION_SECONDARY_PATH_EXPIRED)
        }
    }
}
