/*
 * Runs one of two passes over the stored trigger-campaign paths of a CampaignHandler, chosen by
 * mode. Mode 0 walks TriggerCampaignData items and collects every campaign id it sees. For each id
 * it creates a path in both the repository and the session when none is stored, or updates the
 * expiry when it differs. Only after the whole list is processed does it submit a mode 1 copy of
 * this task with the collected ids. That copy gathers stored paths whose key is missing from those
 * ids and hands each to the handler. In both modes a throwable ends the pass and is logged, not
 * rethrown.
 */
package app.runner

import campaign.CampaignModule
import campaign.CampaignPathInfo
import campaign.TriggerCampaignData
import app.jobs.Job
import app.jobs.TaskHandler
import logging.Logger2
import org.json.JSONObject
import storage.CampaignSession
import app.tasks.ActionRunnable
import java.util.ArrayList

/**
 * Mode 0 stores or updates the campaign paths of the given [TriggerCampaignData] list.
 * Any other mode deletes the stored campaign paths whose id is not in the given id list.
 */
public class TriggerEvaluationTask(public final val context: CampaignHandler, public final val campaignIds: ArrayList<*>, public final val mode: Int) : Runnable {
    /**
     * In mode 0 campaignIds must hold TriggerCampaignData, since each element is cast at 63; in
     * other modes its elements are compared with the repository map keys.
     */
    override fun run() {
        val ids: List<*> = campaignIds
        when (mode) {
            0 -> {
                val evaluator: CampaignHandler = context
                val sdkInstance = evaluator.sdkInstance
                // Every route out of the labelled block sets error first, because a full pass
                // returns at 56, so reaching 99 always means a failure.
                var error: Throwable? = null
                run l@{
                    val session: CampaignSession
                    val list: ArrayList<String>
                    val iterator: Iterator<*>
                    try {
                        // If the session or iterator cannot be obtained, nothing is stored and no
                        // cleanup task is scheduled.
                        session = CacheFactory.getCampaignSession(evaluator.context, sdkInstance)
                        list = ArrayList<String>()
                        iterator = ids.iterator()
                    } catch (t: Throwable) {
                        error = t
                        return@l
                    }
                    while (true) {
                        val hasNext: Boolean = try {
                            iterator.hasNext()
                        } catch (t: Throwable) {
                            error = t
                            break
                        }
                        val repository: ModuleCacheManager = evaluator.repository
                        // Cleanup is scheduled and the status updated only when the iterator is
                        // exhausted. A failure on any item skips both, so stored paths are never
                        // deleted against a partial id list.
                        if (!hasNext) {
                            try {
                                Logger2.log(sdkInstance.logger, 0, null, null, CampaignHandlerLog(evaluator, 4), 7)
                                Logger2.log(sdkInstance.logger, 0, null, null, ListLog(evaluator, list, 0), 7)
                                val jobScheduler: TaskHandler = sdkInstance.taskHandler
                                // For example, inputs with ids A and B give list [A, B], and the
                                // mode 1 task then selects every stored path whose key is neither
                                // A nor B.
                                val deleteTask = TriggerEvaluationTask(evaluator, list, 1)
                                jobScheduler.submit(Job("TAG_TRG_EVL_DELETE_EXPIRED_CAMPAIGN_PATH", false, deleteTask))
                                repository.updateEvaluationPathAvailableStatus(CampaignModule.IN_APP)
                                evaluator.d()
                                return
                            } catch (t: Throwable) {
                                error = t
                                break
                            }
                        }
                        try {
                            val campaignData: TriggerCampaignData = iterator.next() as TriggerCampaignData
                            val campaignId: String = campaignData.campaignId
                            val triggerConditions: JSONObject = campaignData.triggerJson
                            val expiryTime: Long = campaignData.expiryTime
                            Logger2.log(sdkInstance.logger, 0, null, null, CampaignUpdateLog(evaluator, campaignId, triggerConditions, expiryTime), 7)
                            // The id is recorded before the lookup, so new, unchanged and updated
                            // campaigns are all kept out of the deletion pass.
                            list.add(campaignId)
                            val existingPath = repository.getCampaignPath(evaluator.module, campaignId)
                            if (existingPath == null) {
                                Logger2.log(sdkInstance.logger, 0, null, null, CampaignHandlerLog(evaluator, 2), 7)
                                val set = CampaignPathManager(sdkInstance).buildCampaignPath(triggerConditions)
                                Logger2.log(sdkInstance.logger, 0, null, null, ActionRunnable(12, evaluator, set), 7)
                                val module: CampaignModule = evaluator.module
                                // The path is built from the trigger JSON only when no path is
                                // stored for this id; existing paths keep their set.
                                val has: Boolean = triggerConditions.has("trigger_wait_time")
                                // wait period is given in seconds, stored in milliseconds
                                val waitPeriod: Long = if (has) {
                                    // A wait_period of 30 becomes 30000, and a missing
                                    // trigger_wait_time gives -1. An object lacking wait_period
                                    // makes getLong throw, which ends the loop.
                                    triggerConditions.getJSONObject("trigger_wait_time").getLong("wait_period") * 1000
                                } else {
                                    -1L
                                }
                                val pathInfo = CampaignPathInfo(module, campaignId, expiryTime, set, -1L, waitPeriod, null)
                                // The new path is written to the repository and then to the
                                // session. A throw from the session leaves it in the repository
                                // only.
                                repository.addCampaignPath(pathInfo)
                                session.addCampaignPath(pathInfo)
                                Logger2.log(sdkInstance.logger, 0, null, null, CampaignHandlerLog(evaluator, 3), 7)
                            } else if (existingPath.campaignExpiryTime == expiryTime) {
                                Logger2.log(sdkInstance.logger, 0, null, null, CampaignIdLog(evaluator, campaignId, 0), 7)
                            } else {
                                Logger2.log(sdkInstance.logger, 0, null, null, CampaignIdLog(evaluator, campaignId, 1), 7)
                                // The repository's own path object is changed in place before the
                                // session is updated by its campaign id.
                                existingPath.campaignExpiryTime = expiryTime
                                session.updateExpiryTime(expiryTime, existingPath.campaignId)
                            }
                        } catch (t: Throwable) {
                            error = t
                            break
                        }
                    }
                }
                Logger2.log(sdkInstance.logger, 1, error, null, CampaignHandlerLog(evaluator, 5), 4)
                return
            }
            else -> {
                val evaluator = context
                val sdkInstance = evaluator.sdkInstance
                try {
                    val map = evaluator.repository.getCampaignPaths(evaluator.module)
                    val list = ArrayList<CampaignPathInfo>()
                    for ((key, value) in map) {
                        // contains uses equals, so keys match only ids of the same type; the list
                        // built at 68 holds Strings.
                        if (!ids.contains(key)) {
                            list.add(value)
                        }
                    }
                    Logger2.log(sdkInstance.logger, 0, null, null, ListLog(evaluator, list, 1), 7)
                    // Stale paths are collected before any handler call. A throw on one path skips
                    // the rest and is logged at 119.
                    for (pathInfo in list) {
                        evaluator.a(pathInfo)
                    }
                    return
                } catch (t: Throwable) {
                    Logger2.log(sdkInstance.logger, 1, t, null, CampaignHandlerLog(evaluator, 24), 4)
                }
                return
            }
        }
    }
}
