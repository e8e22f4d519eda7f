/*
 * Decides when a trigger campaign's tree of event conditions is complete, and keeps the in-memory
 * caches, the stored path rows and the scheduled work consistent with that decision. Incoming
 * primary events (e) and secondary events (f) mark matching nodes in a campaign's cached path,
 * then pass the path to b, which walks it and classifies the result as success, campaign expiry,
 * secondary-path expiry or an incomplete path. Success and secondary expiry reset the path through
 * g, and campaign expiry removes the campaign everywhere through a. An incomplete path after a
 * primary match schedules a delayed worker. Campaigns that arrive before the module's paths are
 * ready are parked as pending in the shared per-instance repository, and d replays them.
 */
package app.runner

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.moengage.trigger.evaluator.internal.work.CampaignEvaluationWorker
import java.util.Stack
import java.util.concurrent.TimeUnit
import core.model.Event
import core.model.SdkInstance
import campaign.CampaignModule
import campaign.CampaignPathInfo
import campaign.EnrichedEvent
import campaign.EvaluationFailure
import campaign.EvaluationResult
import campaign.EventNode
import campaign.EventType
import campaign.NodeType
import campaign.TriggerPoint
import app.jobs.Job
import app.functions.ContextUtils
import app.wrapper.WhereClause
import exceptions.ModuleNotInitialisedException
import utils.FileHelper

/**
 * Bound to one Context, SdkInstance and CampaignModule; each method reads and writes only that
 * module's entry in repository.moduleCaches.
 */
class CampaignHandler(
    @JvmField val context: Context,
    @JvmField val sdkInstance: SdkInstance,
    @JvmField val module: CampaignModule,
) {

    private val lock = Any()

    /**
     * Looked up in CacheFactory.repositoryCache by instance id and created only on first access,
     * so every handler built for the same instance id shares one ModuleCacheManager with the same
     * caches, pending lists and paths.
     */
    @JvmField
    val repository =
        CacheFactory.repositoryCache.getOrPut(sdkInstance.instanceMeta.instanceId) { ModuleCacheManager(sdkInstance) }

    /**
     * Evaluates one campaign now or defers it. If the repository reports that the module's
     * evaluation path is available, the cached path goes to b, and a true result reports the
     * campaign id with its lastPerformedPrimaryEvent through onCampaignEvaluationSuccess.
     * Otherwise the id and trigger point are stored as pending, and d picks them up later. Any
     * throwable is logged at level 1 and swallowed, so callers never see a failure from here.
     */
    fun c(campaignId: String, triggerPoint: TriggerPoint) {
        try {
            sdkInstance.logger.log {
                "$TAG for campaign: $campaignId at $triggerPoint."
            }
            if (repository.isEvaluationPathAvailable(module = module)) {
                sdkInstance.logger.log {
                    "$TAG module is initialised, evaluating the campaign."
                }
                // A campaign with no cached path is skipped without evaluation; only the
                // completion message is logged.
                repository.getCampaignPath(module = module, campaignId = campaignId)?.let { campaignPathInfo ->
                    val isEvaluationPassed = b(
                        campaignPathInfo = campaignPathInfo,
                        triggerPoint = triggerPoint
                    )
                    if (isEvaluationPassed) {
                        sdkInstance.logger.log {
                            "$TAG evaluation result is success."
                        }
                        // This field is read after b, which on success has already run g; g does
                        // not assign lastPerformedPrimaryEvent, so the event that completed the
                        // path is still available here. When it is null, a passed evaluation is
                        // not reported.
                        campaignPathInfo.lastPerformedPrimaryEvent?.let { event ->
                            repository.onCampaignEvaluationSuccess(
                                module = module,
                                campaignPrimaryEvent = mapOf(campaignId to event)
                            )
                        }
                    }
                }
                sdkInstance.logger.log {
                    "$TAG processing complete."
                }
            } else {
                sdkInstance.logger.log {
                    "$TAG module is not initialised, saving the campaign for later evaluation."
                }
                repository.addPendingCampaign(module = module, campaignId = campaignId, triggerPoint = triggerPoint)
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$TAG failed while executing campaign."
            }
        }
    }

    /**
     * Runs the campaign's state machine and applies its outcome. It first classifies the path as
     * one of four EvaluationResult values, then maps each value to repository and storage side
     * effects and to the returned boolean. Only SUCCESS returns true. The caller's
     * CampaignPathInfo is mutated through g or removed through a, so callers must not rely on its
     * node flags after this returns.
     */
    fun b(campaignPathInfo: CampaignPathInfo, triggerPoint: TriggerPoint): Boolean {
        sdkInstance.logger.log {
            "$TAG started for campaign at trigger point $triggerPoint, $campaignPathInfo."
        }
        // A fresh evaluator is created on each call and is used only for the secondary-path expiry
        // check.
        val evaluator = CampaignEvaluator(sdkInstance = sdkInstance)
        sdkInstance.logger.log {
            "$TAG state machine started: $triggerPoint $campaignPathInfo."
        }
        // The checks run in order: campaign expiry takes priority over secondary-path expiry, and
        // the path is walked only when neither has expired. Expiry is compared against the current
        // epoch milliseconds, so an expiry time equal to now already counts as expired.
        val result = when {
            campaignPathInfo.campaignExpiryTime <= System.currentTimeMillis() -> {
                sdkInstance.logger.log {
                    "$TAG campaign has expired for the user."
                }
                EvaluationResult.CAMPAIGN_EXPIRED
            }

            evaluator.hasCampaignSecondaryPathExpired(campaignPathInfo) -> {
                sdkInstance.logger.log {
                    "$TAG secondary condition has not satisfied before the end time of campaign."
                }
                EvaluationResult.SECONDARY_PATH_EXPIRED
            }

            else -> {
                sdkInstance.logger.log {
                    "$TAG started to evaluate the path: $triggerPoint"
                }
                // addAll pushes the top-level nodes in list order, so pop visits the last one
                // first and the walk is depth-first. The first satisfied node that has no children
                // ends the walk with success. An unsatisfied node only drops its own subtree, and
                // the other branches are still tried.
                val stack = Stack<EventNode>().apply {
                    addAll(campaignPathInfo.campaignPath)
                }
                // Set once a node that ends the path has been reached
                var isPathCompleted = false
                while (stack.isNotEmpty()) {
                    val node = stack.pop()
                    val nodeType = node.nodeType
                    val nextNodes = node.nextNodes
                    when (nodeType) {
                        NodeType.PRIMARY -> {
                            sdkInstance.logger.log {
                                "$TAG it is a primary node"
                            }
                            // An unmatched primary node closes its branch; only a primary event
                            // that has already happened opens the conditions below it.
                            if (node.hasNodeMatched) {
                                sdkInstance.logger.log {
                                    "$TAG performed node found"
                                }
                                if (nextNodes.isNotEmpty()) {
                                    stack.addAll(nextNodes)
                                } else {
                                    sdkInstance.logger.log {
                                        "$TAG last performed node"
                                    }
                                    isPathCompleted = true
                                    break
                                }
                            } else {
                                sdkInstance.logger.log {
                                    "$TAG next event occurred within time frame"
                                }
                            }
                        }

                        else -> {
                            sdkInstance.logger.log {
                                "$TAG it is a secondary node"
                            }
                            // A secondary node whose eventType is neither of the two handled
                            // values opens no children, so its subtree can never complete the
                            // path.
                            when (node.eventType) {
                                EventType.HAS_EXECUTED -> {
                                    sdkInstance.logger.log {
                                        "$TAG it is a has_executed condition"
                                    }
                                    if (node.hasNodeMatched) {
                                        sdkInstance.logger.log {
                                            "$TAG performed node found"
                                        }
                                        if (nextNodes.isNotEmpty()) {
                                            stack.addAll(nextNodes)
                                        } else {
                                            sdkInstance.logger.log {
                                                "$TAG last performed node"
                                            }
                                            isPathCompleted = true
                                            break
                                        }
                                    } else {
                                        sdkInstance.logger.log {
                                            "$TAG secondary condition has not performed while triggering the condition"
                                        }
                                    }
                                }

                                EventType.HAS_NOT_EXECUTED -> {
                                    sdkInstance.logger.log {
                                        "$TAG it is a hasNotExecutedCondition"
                                    }
                                    // A matched HAS_NOT_EXECUTED node means the excluded event
                                    // occurred, so this branch is dead. An unmatched one counts
                                    // only when triggerPoint is SCHEDULED_JOB. Example: primary P
                                    // is matched and has one unmatched HAS_NOT_EXECUTED leaf N. At
                                    // EVENT_PERFORMED, P is popped, N is pushed and popped,
                                    // nothing happens, the stack empties and the result is
                                    // PATH_NOT_COMPLETED. At SCHEDULED_JOB, N is a leaf, so the
                                    // result is SUCCESS.
                                    if (node.hasNodeMatched) {
                                        sdkInstance.logger.log {
                                            "$TAG campaign failed"
                                        }
                                    } else {
                                        if (triggerPoint == TriggerPoint.SCHEDULED_JOB) {
                                            sdkInstance.logger.log {
                                                "$TAG it is triggered by scheduled job"
                                            }
                                            if (nextNodes.isNotEmpty()) {
                                                stack.addAll(nextNodes)
                                            } else {
                                                sdkInstance.logger.log {
                                                    "$TAG last node of the condition"
                                                }
                                                isPathCompleted = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The walk can also end because the stack ran out, and in that case no branch
                // reached a satisfied leaf.
                if (isPathCompleted) {
                    sdkInstance.logger.log {
                        "$TAG state machine ended: $triggerPoint for result: true campaign: $campaignPathInfo."
                    }
                    EvaluationResult.SUCCESS
                } else {
                    sdkInstance.logger.log {
                        "$TAG path evaluation ended without reaching the last node"
                    }
                    sdkInstance.logger.log {
                        "$TAG state machine ended: $triggerPoint for result: false campaign: $campaignPathInfo."
                    }
                    EvaluationResult.PATH_NOT_COMPLETED
                }
            }
        }
        // DB Operation
        return when (result) {
            // As an expression over the enum, this when must cover every EvaluationResult value,
            // and each branch pairs storage work with the boolean result.
            EvaluationResult.SUCCESS -> {
                sdkInstance.logger.log {
                    "$TAG in success."
                }
                // After a completed path, g cancels this campaign's scheduled worker, resets the
                // nodes and saves them so the campaign can be matched again from the start.
                g(campaignPathInfo = campaignPathInfo)
                true
            }

            EvaluationResult.CAMPAIGN_EXPIRED -> {
                sdkInstance.logger.log {
                    "$TAG in campaign expired."
                }
                // The campaign is removed before the failure is reported; if the module cache is
                // missing, a throws ModuleNotInitialisedException out of b and the failure report
                // is skipped.
                a(campaignPathInfo = campaignPathInfo)
                repository.onCampaignEvaluationFailed(
                    module = module,
                    evaluationFailure = EvaluationFailure.CAMPAIGN_EXPIRED,
                    campaignId = setOf(campaignPathInfo.campaignId)
                )
                false
            }

            EvaluationResult.SECONDARY_PATH_EXPIRED -> {
                sdkInstance.logger.log {
                    "$TAG path expired and path has been reset"
                }
                // Unlike campaign expiry, the campaign stays registered, and only its progress is
                // reset in the same way as on success.
                g(campaignPathInfo = campaignPathInfo)
                repository.onCampaignEvaluationFailed(
                    module = module,
                    evaluationFailure = EvaluationFailure.SECONDARY_PATH_TIME_EXPIRED,
                    campaignId = setOf(campaignPathInfo.campaignId)
                )
                false
            }

            // Nothing is saved here; f and e decide whether to persist the node flags they set
            // before calling b.
            EvaluationResult.PATH_NOT_COMPLETED -> {
                sdkInstance.logger.log {
                    "$TAG path is not completed"
                }
                // Do nothing
                false
            }
        }
    }

    /**
     * Removes a campaign from every place this handler tracks it. It cancels work under the tag
     * from FileHelper.getWorkTag, which is the tag e attaches to its worker. It then removes the
     * id from all event-to-campaign sets, drops the cached path and deletes the
     * TRIGGERED_CAMPAIGN_PATHS row using a bound campaign_id argument. A missing module cache
     * throws after the work is cancelled but before any cache changes. A failed delete is only
     * logged, and the in-memory state is already gone by then.
     */
    fun a(campaignPathInfo: CampaignPathInfo) {
        sdkInstance.logger.log {
            "$TAG removing campaign ${campaignPathInfo.campaignId} from cache"
        }
        val requestId = FileHelper.getWorkTag(sdkInstance, campaignPathInfo.campaignId)
        FileHelper.cancelWork(context, requestId)
        val campaignId = campaignPathInfo.campaignId
        repository.sdkInstance.logger.log {
            "$TAG removing campaign $campaignId from states list cache"
        }
        val moduleCache = repository.moduleCaches[module] ?: throw ModuleNotInitialisedException()
        moduleCache.sdkInstance.logger.log {
            "$TAG removing campaign $campaignId from event mappings"
        }
        // Every event's set is scanned instead of only the campaign's own events, so the id is
        // cleared wherever it was registered.
        for (entry in moduleCache.primaryEventCampaigns.entries) {
            entry.value.remove(campaignId)
        }
        for (entry in moduleCache.secondaryEventCampaigns.entries) {
            entry.value.remove(campaignId)
        }
        moduleCache.campaignPaths.remove(campaignId)
        val localRepository = CacheFactory.getCampaignSession(context = context, sdkInstance = sdkInstance).localRepository
        val storageSdkInstance = localRepository.sdkInstance
        try {
            storageSdkInstance.logger.log {
                "$TAG deleting campaign path $campaignId"
            }
            localRepository.dataAccessor.dbAdapter.delete(
                "TRIGGERED_CAMPAIGN_PATHS",
                WhereClause("campaign_id = ?", arrayOf(campaignId))
            )
        } catch (throwable: Throwable) {
            storageSdkInstance.logger.log(1, throwable) {
                "$TAG failed while deleting campaign path"
            }
        }
    }

    /**
     * Handles a secondary event for campaigns registered under its name in
     * secondaryEventCampaigns; no registrations yields two empty maps. The first map in the
     * returned pair holds the campaign id and lastPerformedPrimaryEvent for each campaign that b
     * completed. The second holds the campaign id and this event for each campaign where a node
     * had the same name but isEventMatching rejected the event. A missing module cache throws, and
     * nothing here catches it.
     */
    fun f(enrichedEvent: EnrichedEvent): Pair<Map<String, Event>, Map<String, EnrichedEvent>> {
        sdkInstance.logger.log {
            "$TAG secondary event performed by user."
        }
        val campaignEligibleForTrigger = mutableMapOf<String, Event>()
        val partiallyMatchedCampaignForReEvaluation = mutableMapOf<String, EnrichedEvent>()
        // Its evaluator performs the name-and-attribute match against each secondary node.
        val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
        val eventName = enrichedEvent.name
        repository.sdkInstance.logger.log {
            "$TAG fetching campaigns for secondary event: $eventName"
        }
        val moduleCache = repository.moduleCaches[module] ?: throw ModuleNotInitialisedException()
        val campaigns = moduleCache.secondaryEventCampaigns[eventName] ?: emptySet()
        campaigns.forEach { campaignId ->
            sdkInstance.logger.log {
                "$TAG executing secondary event task for campaign: $campaignId."
            }
            repository.getCampaignPath(module = module, campaignId = campaignId)?.let { campaignPathInfo ->
                val path = campaignPathInfo.campaignPath
                sdkInstance.logger.log {
                    "$TAG evaluating secondary nodes for event: ${enrichedEvent.name}"
                }
                val newPathComputed = if (path.isEmpty()) {
                    sdkInstance.logger.log {
                        "$TAG campaign path is empty"
                    }
                    false to false
                } else {
                    // An unmatched primary node blocks its descendants, so a secondary condition
                    // is tested only under a primary event that has already happened. Secondary
                    // nodes always open their children, matched or not, so nested secondary
                    // conditions are all tested in one pass. A node that is already matched is not
                    // tested again.
                    val stack = Stack<EventNode>().apply {
                        addAll(path)
                    }
                    var isSecondaryNodeMatched = false
                    var isEventNameMatched = false
                    while (stack.isNotEmpty()) {
                        val node = stack.pop()
                        val nextNodes = node.nextNodes
                        when (node.nodeType) {
                            NodeType.PRIMARY -> {
                                if (!node.hasNodeMatched) {
                                    sdkInstance.logger.log {
                                        "$TAG primary node not matched yet"
                                    }
                                } else {
                                    stack.addAll(nextNodes)
                                    sdkInstance.logger.log {
                                        "$TAG primary node matched, adding next nodes"
                                    }
                                }
                            }

                            else -> {
                                if (!node.hasNodeMatched) {
                                    val nodeEventName = node.eventName
                                    if (pathManager.evaluator.isEventMatching(
                                            enrichedEvent,
                                            nodeEventName,
                                            node.eventAttribute
                                        )
                                    ) {
                                        // The cached node is changed in place. Below, it is saved
                                        // if b does not complete the path, or reset by g if b
                                        // does.
                                        node.hasNodeMatched = true
                                        isSecondaryNodeMatched = true
                                        sdkInstance.logger.log {
                                            "$TAG secondary node matched"
                                        }
                                    } else if (eventName == nodeEventName) {
                                        sdkInstance.logger.log {
                                            "$TAG secondary node event name matched but attributes did not"
                                        }
                                        isEventNameMatched = true
                                    }
                                }
                                sdkInstance.logger.log {
                                    "$TAG adding next nodes of secondary node"
                                }
                                stack.addAll(nextNodes)
                            }
                        }
                    }
                    sdkInstance.logger.log {
                        "$TAG secondary node matched: $isSecondaryNodeMatched"
                    }
                    isSecondaryNodeMatched to isEventNameMatched
                }
                // Example: for event "purchase" whose attributes fail the only node named
                // "purchase", the pair is false to true, so the campaign is recorded for
                // re-evaluation, b is not called and nothing is saved.
                if (newPathComputed.second) {
                    partiallyMatchedCampaignForReEvaluation[campaignId] = enrichedEvent
                }
                if (newPathComputed.first) {
                    sdkInstance.logger.log {
                        "$TAG inside the path"
                    }
                    val result =
                        b(
                            campaignPathInfo = campaignPathInfo,
                            triggerPoint = TriggerPoint.EVENT_PERFORMED
                        )
                    if (result) {
                        sdkInstance.logger.log {
                            "$TAG campaign satisfied"
                        }
                        campaignPathInfo.lastPerformedPrimaryEvent?.let { event ->
                            campaignEligibleForTrigger[campaignId] = event
                        }
                    } else {
                        sdkInstance.logger.log {
                            "$TAG campaign not satisfied"
                        }
                        // The newly set secondary flags are saved, so later events and scheduled
                        // runs start from this progress.
                        CacheFactory.getCampaignSession(context = context, sdkInstance = sdkInstance)
                            .saveCampaignPath(campaignPathInfo = campaignPathInfo)
                    }
                }
            }
        }
        return campaignEligibleForTrigger to partiallyMatchedCampaignForReEvaluation
    }

    /**
     * Handles a primary event: enrichedEvent is matched against the nodes, and event is what gets
     * stored and returned. Only the top-level entries of each path are checked as primary nodes,
     * and every one that matches is marked, not just the first. The return pair has the same shape
     * as in f, except that the first map's values are the event passed in here.
     */
    fun e(
        event: Event,
        enrichedEvent: EnrichedEvent
    ): Pair<Map<String, Event>, Map<String, EnrichedEvent>> {
        sdkInstance.logger.log {
            "$TAG primary event performed by user."
        }
        val campaignEligibleForTrigger = mutableMapOf<String, Event>()
        val partiallyMatchedCampaignForReEvaluation = mutableMapOf<String, EnrichedEvent>()
        val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
        val eventName = enrichedEvent.name
        repository.sdkInstance.logger.log {
            "$TAG fetching campaigns for primary event: $eventName"
        }
        val moduleCache = repository.moduleCaches[module] ?: throw ModuleNotInitialisedException()
        val campaigns = moduleCache.primaryEventCampaigns[eventName] ?: emptySet()
        sdkInstance.logger.log {
            "$TAG executing primary event task"
        }
        campaigns.forEach { campaignId ->
            sdkInstance.logger.log {
                "$TAG executing primary event task for campaign: $campaignId."
            }
            repository.getCampaignPath(module = module, campaignId = campaignId)?.let { campaignPathInfo ->
                val path = campaignPathInfo.campaignPath
                sdkInstance.logger.log {
                    "$TAG evaluating primary nodes for event: ${enrichedEvent.name}"
                }
                var isPrimaryNodeMatched = false
                var isEventNameMatched = false
                for (node in path) {
                    if (node.nodeType == NodeType.PRIMARY) {
                        val nodeEventName = node.eventName
                        if (pathManager.evaluator.isEventMatching(enrichedEvent, nodeEventName, node.eventAttribute)) {
                            sdkInstance.logger.log {
                                "$TAG primary node matched"
                            }
                            node.hasNodeMatched = true
                            isPrimaryNodeMatched = true
                        } else if (eventName == nodeEventName) {
                            sdkInstance.logger.log {
                                "$TAG primary node event name matched but attributes did not"
                            }
                            isEventNameMatched = true
                        }
                    }
                }
                sdkInstance.logger.log {
                    "$TAG primary node matched: $isPrimaryNodeMatched"
                }
                val newPathComputed = isPrimaryNodeMatched to isEventNameMatched
                if (newPathComputed.second) {
                    partiallyMatchedCampaignForReEvaluation[campaignId] = enrichedEvent
                }
                // When the path is still incomplete, this primary event starts a new wait. It
                // records the current time and this event, clears the flags of top-level primaries
                // that do not match it, resets the children of the last top-level node, schedules
                // one worker and saves the path.
                if (newPathComputed.first) {
                    sdkInstance.logger.log {
                        "$TAG inside the path"
                    }
                    val result =
                        b(
                            campaignPathInfo = campaignPathInfo,
                            triggerPoint = TriggerPoint.EVENT_PERFORMED
                        )
                    if (result) {
                        sdkInstance.logger.log {
                            "$TAG campaign satisfied"
                        }
                        campaignEligibleForTrigger[campaignId] = event
                    } else {
                        sdkInstance.logger.log {
                            "$TAG campaign not satisfied"
                        }
                        sdkInstance.logger.log {
                            "$TAG modifying the node to false and time to current"
                        }
                        val cacheFactory =
                            CacheFactory.getCampaignSession(context = context, sdkInstance = sdkInstance)
                        val pm = CampaignPathManager(sdkInstance)
                        campaignPathInfo.primaryEventTime = System.currentTimeMillis()
                        campaignPathInfo.lastPerformedPrimaryEvent = event
                        sdkInstance.logger.log {
                            "$TAG resetting unmatched primary nodes for event: ${enrichedEvent.name}"
                        }
                        // Top-level primary nodes matched earlier by a different event are
                        // cleared, so only the nodes this event satisfies stay set.
                        for (node in path) {
                            if (node.nodeType == NodeType.PRIMARY &&
                                !pm.evaluator.isEventMatching(enrichedEvent, node.eventName, node.eventAttribute)
                            ) {
                                sdkInstance.logger.log {
                                    "$TAG primary node not matched, marking it as not performed"
                                }
                                node.hasNodeMatched = false
                            }
                        }
                        val nodes = path
                        if (nodes.isNotEmpty()) {
                            // Only the children of the last top-level node are passed to
                            // resetNodes; the subtrees under other top-level nodes are left as
                            // they are.
                            pm.resetNodes(nodes.last().nextNodes)
                        }
                        sdkInstance.logger.log {
                            "$TAG finding event for scheduler"
                        }
                        if (nodes.isNotEmpty()) {
                            // This uses the same LIFO depth-first order as b but ignores match
                            // flags. The first HAS_NOT_EXECUTED node found anywhere causes one
                            // schedule and ends the search, so each call schedules at most one
                            // worker per campaign.
                            val stack = Stack<EventNode>().apply {
                                addAll(nodes)
                            }
                            while (true) {
                                if (stack.isEmpty()) {
                                    sdkInstance.logger.log {
                                        "$TAG no event found for scheduler"
                                    }
                                    break
                                }
                                val node = stack.pop()
                                if (node.eventType == EventType.HAS_NOT_EXECUTED) {
                                    sdkInstance.logger.log {
                                        "$TAG scheduling campaign job"
                                    }
                                    sdkInstance.logger.log {
                                        "$TAG scheduling job for secondary condition"
                                    }
                                    sdkInstance.logger.log {
                                        "$TAG scheduled time for secondary condition ${campaignPathInfo.campaignId} . " +
                                                "Initial delay: ${campaignPathInfo.allowedDurationForSecondaryCondition}"
                                    }
                                    try {
                                        sdkInstance.logger.log {
                                            "$TAG scheduling campaign ${campaignPathInfo.campaignId} evaluation worker"
                                        }
                                        // The worker receives the campaign id, the module's
                                        // toString form and the instance id under these keys.
                                        val inputData = Data.Builder()
                                            .putString("campaign_id", campaignPathInfo.campaignId)
                                            .putString("campaign_module", module.toString())
                                            .putString("moe_app_id", sdkInstance.instanceMeta.instanceId)
                                            .build()
                                        // The delay is allowedDurationForSecondaryCondition in
                                        // milliseconds; for example, 3_600_000 runs the worker one
                                        // hour after this primary event. The tag matches the one
                                        // that a and g cancel.
                                        val request = OneTimeWorkRequest.Builder(
                                            CampaignEvaluationWorker::class.java
                                        )
                                            .setInitialDelay(
                                                campaignPathInfo.allowedDurationForSecondaryCondition,
                                                TimeUnit.MILLISECONDS
                                            )
                                            .addTag(
                                                FileHelper.getWorkTag(
                                                    sdkInstance, campaignPathInfo.campaignId
                                                )
                                            )
                                            .setInputData(inputData)
                                            .build()
                                        // The unique name is the campaign id with REPLACE, so a
                                        // repeated primary event before the delay ends replaces
                                        // the pending request and restarts the countdown from the
                                        // new event.
                                        WorkManager.getInstance(context)
                                            .enqueueUniqueWork(
                                                campaignPathInfo.campaignId,
                                                ExistingWorkPolicy.REPLACE,
                                                request
                                            )
                                    } catch (throwable: Throwable) {
                                        // A scheduling failure is only logged; the path changes
                                        // above are still saved below.
                                        sdkInstance.logger.log(1, throwable) {
                                            "$TAG failed while scheduling the one time job."
                                        }
                                    }
                                    break
                                }
                                stack.addAll(node.nextNodes)
                            }
                        } else {
                            sdkInstance.logger.log {
                                "$TAG list is empty"
                            }
                        }
                        // The updated time, event and node flags are saved only after all the
                        // changes above have been made.
                        cacheFactory.saveCampaignPath(campaignPathInfo = campaignPathInfo)
                        sdkInstance.logger.log {
                            "$TAG name of the campaign ${campaignPathInfo.campaignId}"
                        }
                    }
                }
            }
        }
        return campaignEligibleForTrigger to partiallyMatchedCampaignForReEvaluation
    }

    /**
     * Replays work deferred while the module was not ready. Each pending campaign is submitted as
     * its own Job that calls c with the stored trigger point, and each pending event is submitted
     * as a Job passed to evaluateEvent. The pending lists are cleared after both loops. Any
     * throwable is logged at level 1 and swallowed.
     */
    fun d() {
        sdkInstance.logger.log { "$TAG executing campaign cycle evaluation task." }
        try {
            // toMap and toSet iterate over new collections, so the loops are unaffected by
            // clearPendingEvaluations or by c adding pending campaigns again while the module is
            // still not ready.
            val allStoredData = repository.getPendingCampaigns(module = module).toMap()
            for (eachEntry in allStoredData.entries) {
                val campaignId = eachEntry.key
                val triggerPoint = eachEntry.value
                sdkInstance.logger.log {
                    "$TAG executing scheduled task for campaign: $campaignId."
                }
                sdkInstance.taskHandler.execute(
                    Job("TAG_TRG_EVL_CAMPAIGN_EVALUATION", false) {
                        c(campaignId, triggerPoint)
                    }
                )
            }
            repository.sdkInstance.logger.log {
                "$TAG executing scheduled event task."
            }
            // If the module cache is missing, this throws after the campaign jobs have been
            // submitted. The catch below then skips clearPendingEvaluations, so the stored entries
            // remain for a later run.
            val moduleCache = repository.moduleCaches[module] ?: throw ModuleNotInitialisedException()
            val allEvents = moduleCache.pendingEvents.toSet()
            for (eachEvent in allEvents) {
                sdkInstance.logger.log {
                    "$TAG running event task for event $eachEvent."
                }
                sdkInstance.taskHandler.execute(
                    Job("TAG_TRG_EVL_EVENT_EVALUATION", false) {
                        evaluateEvent(this, eachEvent)
                    }
                )
            }
            repository.clearPendingEvaluations(module = module)
            sdkInstance.logger.log { "$TAG executed campaign cycle evaluation task." }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$TAG failed while executing scheduled job."
            }
        }
    }

    /**
     * Returns a campaign to its starting state while keeping it registered. It cancels any worker
     * under the campaign's work tag, sets primaryEventTime to -1, passes the whole path to
     * resetNodes and saves it through the campaign session. b calls it both on success and on
     * secondary-path expiry.
     */
    fun g(campaignPathInfo: CampaignPathInfo) {
        sdkInstance.logger.log {
            "$TAG modifying the node to false and time to current"
        }
        val repositoryId = FileHelper.getWorkTag(sdkInstance, campaignPathInfo.campaignId)
        FileHelper.cancelWork(context, repositoryId)
        campaignPathInfo.primaryEventTime = -1
        val pm = CampaignPathManager(sdkInstance)
        pm.resetNodes(campaignPathInfo.campaignPath)
        val cacheFactory = CacheFactory.getCampaignSession(context = context, sdkInstance = sdkInstance)
        cacheFactory.saveCampaignPath(campaignPathInfo = campaignPathInfo)
        sdkInstance.logger.log {
            "$TAG modified the node to false and time to current"
        }
    }

    companion object {
        /**
         * Prefix for every log message written by this handler.
         */
        private const val TAG = "CampaignHandler:"
    }
}
