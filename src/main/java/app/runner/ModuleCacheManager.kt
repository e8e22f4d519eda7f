package app.runner

import campaign.CampaignModule
import campaign.CampaignPathInfo
import campaign.EvaluationFailure
import campaign.EventNode
import campaign.NodeType
import campaign.TriggerPoint
import core.model.Event
import core.model.SdkInstance
import java.util.Collections
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The module's side of trigger evaluation: told when a campaign's path is complete, with the
 * primary event that started it, and when campaigns expired.
 */
interface CampaignEvaluationListener {

    fun onCampaignEvaluationSuccess(campaignPrimaryEvent: Map<String, Event>)

    fun onCampaignEvaluationFailed(evaluationFailure: EvaluationFailure, campaignIds: Set<String>)
}

/**
 * One module's campaigns in memory: campaign ids by the event names of their primary and
 * secondary nodes, the paths by campaign id, and the evaluations held back until the paths are
 * loaded.
 */
class ModuleCache(@JvmField val sdkInstance: SdkInstance) {

    val primaryEventCampaigns: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

    val secondaryEventCampaigns: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

    val campaignPaths: MutableMap<String, CampaignPathInfo> = ConcurrentHashMap()

    val pendingEvents: MutableSet<Event> = Collections.synchronizedSet(LinkedHashSet())

    val pendingCampaigns: MutableMap<String, TriggerPoint> = ConcurrentHashMap()

    @Volatile
    var isEvaluationPathAvailable = false

    @Volatile
    var listener: CampaignEvaluationListener? = null
}

/**
 * The trigger campaigns of one SDK instance held in memory, one cache per module.
 */
class ModuleCacheManager(@JvmField val sdkInstance: SdkInstance) {

    val moduleCaches: MutableMap<CampaignModule, ModuleCache> = ConcurrentHashMap()

    private fun cacheFor(module: CampaignModule): ModuleCache =
        moduleCaches.getOrPut(module) { ModuleCache(sdkInstance) }

    fun addModuleForCampaignEvaluation(module: CampaignModule, listener: CampaignEvaluationListener) {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 0))
        cacheFor(module).listener = listener
    }

    fun isEvaluationPathAvailable(module: CampaignModule): Boolean {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 4))
        return moduleCaches[module]?.isEvaluationPathAvailable ?: false
    }

    fun updateEvaluationPathAvailableStatus(module: CampaignModule) {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 6))
        cacheFor(module).isEvaluationPathAvailable = true
    }

    /**
     * Keeps the path and maps the campaign to the event names of its nodes, primary nodes by
     * their event and every node below them as secondary.
     */
    fun addCampaignPath(campaignPathInfo: CampaignPathInfo) {
        val cache = cacheFor(campaignPathInfo.campaignModule)
        val campaignId = campaignPathInfo.campaignId
        cache.campaignPaths[campaignId] = campaignPathInfo
        val pending = ArrayDeque<EventNode>(campaignPathInfo.campaignPath)
        while (pending.isNotEmpty()) {
            val node = pending.removeFirst()
            val campaigns = if (node.nodeType == NodeType.PRIMARY) cache.primaryEventCampaigns else cache.secondaryEventCampaigns
            campaigns.getOrPut(node.eventName) { Collections.synchronizedSet(LinkedHashSet()) }.add(campaignId)
            pending.addAll(node.nextNodes)
        }
    }

    fun getCampaignPath(module: CampaignModule, campaignId: String): CampaignPathInfo? {
        sdkInstance.logger.log(message = ModuleEventCacheLog(this, module, campaignId, 3))
        return moduleCaches[module]?.campaignPaths?.get(campaignId)
    }

    /**
     * The campaign's trigger condition as built from its path, or null when the campaign is not
     * in the cache.
     */
    fun campaignPath(module: CampaignModule, campaignId: String): JsonObject? {
        val campaignPathInfo = getCampaignPath(module, campaignId) ?: return null
        val condition = CampaignPathManager(sdkInstance).buildTriggerCondition(campaignPathInfo.campaignPath)
        return Json.parseToJsonElement(condition.toString()).jsonObject
    }

    fun getCampaignPaths(module: CampaignModule): Map<String, CampaignPathInfo> =
        moduleCaches[module]?.campaignPaths?.toMap() ?: emptyMap()

    fun addPendingCampaign(module: CampaignModule, campaignId: String, triggerPoint: TriggerPoint) {
        cacheFor(module).pendingCampaigns[campaignId] = triggerPoint
    }

    fun getPendingCampaigns(module: CampaignModule): Map<String, TriggerPoint> {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 2))
        return moduleCaches[module]?.pendingCampaigns ?: emptyMap()
    }

    fun addPendingEvent(module: CampaignModule, event: Event) {
        cacheFor(module).pendingEvents.add(event)
    }

    fun clearPendingEvaluations(module: CampaignModule) {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 1))
        moduleCaches[module]?.let {
            it.pendingCampaigns.clear()
            it.pendingEvents.clear()
        }
    }

    fun deleteCache(module: CampaignModule) {
        sdkInstance.logger.log(message = ModuleCacheLog(this, module, 5))
        moduleCaches[module]?.let {
            it.primaryEventCampaigns.clear()
            it.secondaryEventCampaigns.clear()
            it.campaignPaths.clear()
            it.isEvaluationPathAvailable = false
        }
    }

    fun onCampaignEvaluationSuccess(module: CampaignModule, campaignPrimaryEvent: Map<String, Event>) {
        moduleCaches[module]?.listener?.onCampaignEvaluationSuccess(campaignPrimaryEvent)
    }

    fun onCampaignEvaluationFailed(module: CampaignModule, evaluationFailure: EvaluationFailure, campaignId: Set<String>) {
        moduleCaches[module]?.listener?.onCampaignEvaluationFailed(evaluationFailure, campaignId)
    }
}
