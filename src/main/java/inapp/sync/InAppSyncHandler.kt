/*
 * Turns test in-app events into stored batches and uploads them. Events held in the in-app cache
 * are first written to local storage as JSON rows. syncCampaigns then wraps the stored rows, with
 * the campaign id, attributes and current campaign path, into a batch and deletes the rows.
 * sendPendingEvents sends each stored batch and deletes it once it is sent. syncAll runs these two
 * steps in that order, and one lock serialises clear, syncCampaigns and sendPendingEvents and
 * guards lastCampaignPath.
 */
package inapp.sync

import android.content.Context
import app.runner.CacheFactory
import campaign.CampaignModule
import core.exceptions.DataException
import core.model.RequestFailure
import core.model.SdkInstance
import app.logging.JsonUtils
import inapp.attributes.TestInAppBatch
import inapp.attributes.TestInAppEvent
import app.inapp.ComponentRegistry as InAppInstanceProvider
import app.inapp.InAppUtils
import app.inapp2.TestInAppMetaData
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import app.cache.CacheKeys
import records.BatchEntity
import records.EventEntity
import core.time.TimeUtils

/**
 * This class handles the sync calls for test in-app campaigns and events.
 */
internal class InAppSyncHandler(val sdkInstance: SdkInstance) {

    /**
     * Monitor shared by clear, syncCampaigns and sendPendingEvents, so clearing state cannot
     * interleave with building or sending batches.
     */
    val lock = Any()

    /**
     * Campaign path put into the most recent batch. It is null at start and after clear, so the
     * next non-null path counts as a change.
     */
    var lastCampaignPath: JsonObject? = null

    /** Forgets the test in-app state on logout: the last campaign path and the stored test events. */
    fun clear(context: Context) {
        synchronized(lock) {
            lastCampaignPath = null
            InAppInstanceProvider.getLocalRepository(context, sdkInstance).localRepository.clearTestInAppEvents()
        }
    }

    /**
     * Syncs the test in-app campaigns and then posts the pending events.
     */
    fun syncAll(context: Context) {
        try {
            sdkInstance.logger.log {
                "InAppSyncHandler syncAll() process data sync calls"
            }
            val inAppController = InAppInstanceProvider.getController(sdkInstance)
            // While in-app is blocked neither step runs. Stored events and batches stay in place
            // for a later call.
            if (inAppController.isInAppBlocked) {
                sdkInstance.logger.log {
                    "InAppSyncHandler syncAll() account meta is not received, in-app initialisation might not be completed."
                }
                return
            }
            // Campaigns are synced first, so a batch built here is uploaded by the call on the
            // next line in the same pass.
            syncCampaigns(context)
            sendPendingEvents(context)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "InAppSyncHandler syncAll() failed to sync data."
            }
        }
    }

    /**
     * Moves the stored test events into batches together with the current campaign path.
     */
    fun syncCampaigns(context: Context) {
        synchronized(lock) {
            try {
                // A return inside synchronized leaves the whole function and releases the lock.
                if (!InAppUtils.isAccountInitialised(context, sdkInstance)) {
                    return
                }

                sdkInstance.logger.log {
                    "InAppSyncHandler syncCampaigns(): post campaigns with test in-app events."
                }
                val localRepository = InAppInstanceProvider.getLocalRepository(context, sdkInstance)
                val testInAppMeta = localRepository.getTestInAppMeta() ?: run {
                    sdkInstance.logger.log() {
                        "InAppSyncHandler syncCampaigns(): cannot build batch as test in-app meta is null."
                    }
                    return
                }

                // Moves in-memory events into storage first so that getEvents below can see them.
                saveTestInAppEvents(context)

                // Repeats until storage has no events and the path matches the one last batched,
                // or until an insert or delete returns -1. Example: with no events and a new path,
                // the first pass stores a batch with an empty event list and records the path. The
                // second pass then finds no events and an unchanged path, and returns.
                do {
                    val events = localRepository.localRepository.getEvents()
                    val currentCampaignPath = CacheFactory.campaignCache(context, sdkInstance)
                        .campaignPath(CampaignModule.IN_APP, testInAppMeta.campaignId)

                    if (events.isEmpty()) {
                        if (!isCampaignChanged(lastCampaignPath, currentCampaignPath)) {
                            sdkInstance.logger.log {
                                "InAppSyncHandler syncCampaigns(): nothing to post, no events or attributes changed."
                            }
                            return@synchronized
                        }
                        sdkInstance.logger.log {
                            "InAppSyncHandler syncCampaigns() : campaign path changed, posting it without events."
                        }
                    }

                    val batch = TestInAppBatch(
                        campaignId = testInAppMeta.campaignId,
                        campaignAttributes = testInAppMeta.campaignAttributes,
                        events = events.map {
                            // Each row's details holds the JSON string written by
                            // saveTestInAppEvents, so it decodes back to a TestInAppEvent.
                            JsonUtils.instance.decodeFromString(TestInAppEvent.serializer(), it.details)
                        },
                        campaignPath = currentCampaignPath
                    )
                    lastCampaignPath = currentCampaignPath

                    sdkInstance.logger.log {
                        "InAppSyncHandler syncCampaigns(): inserting batch into database for batch: $batch"
                    }

                    var result = localRepository.insertBatch(BatchEntity(-1L, batch, TimeUtils.currentGmtTime()))
                    // Returning here leaves the events in storage, so a later call puts them into
                    // a batch again.
                    if (result == -1L) {
                        sdkInstance.logger.log(1) {
                            "InAppSyncHandler syncCampaigns(): failed to insert batch into the cache."
                        }
                        return@synchronized
                    }

                    // Events are deleted only after their batch is stored. If this delete fails,
                    // the same events stay stored and also appear in a later batch.
                    result = localRepository.deleteEvents(events)
                    if (result == -1L) {
                        sdkInstance.logger.log(1) {
                            "InAppSyncHandler syncCampaigns(): failed to clear the batch entries."
                        }
                        return@synchronized
                    }
                } while (true)

            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable) {
                    "InAppSyncHandler syncCampaigns() failed to post campaign sync call."
                }
            }
        }
    }

    /**
     * Decides whether a batch is needed for the path alone. It returns false when the current path
     * is null and true when only the previous path is null. Otherwise it returns whether the two
     * paths differ.
     */
    fun isCampaignChanged(campaignPath1: JsonObject?, campaignPath2: JsonObject?): Boolean {
        sdkInstance.logger.log {
            "InAppSyncHandler isCampaignChanged(): current campaign path $campaignPath2"
        }
        // Without a current campaign path there is nothing to post
        if (campaignPath2 == null) {
            return false
        }
        if (campaignPath1 == null) {
            // No campaign path was posted before, so the current one counts as a change
            sdkInstance.logger.log {
                "InAppSyncHandler isCampaignChanged(): campaign path is updated from null to details: returning true"
            }
            return true
        }
        // JsonObject equality compares keys and values, so an equal path read again from the cache
        // is not treated as a change.
        val isCampaignUpdated = campaignPath2 != campaignPath1
        return isCampaignUpdated
    }


    /**
     * Uploads the stored batches in the order getBatches returns them, deleting each one only
     * after it has been sent.
     */
    fun sendPendingEvents(context: Context) {
        synchronized(lock) {
            try {
                if (!InAppUtils.isAccountInitialised(context, sdkInstance)) {
                    return
                }
                sdkInstance.logger.log {
                    "InAppSyncHandler sendPendingEvents() : post pending events"
                }
                val localRepository = InAppInstanceProvider.getLocalRepository(context, sdkInstance)
                do {
                    // Storage is read again after each full pass, so batches stored in the
                    // meantime are also sent. The loop ends only when storage is empty or a send
                    // fails.
                    val events = localRepository.localRepository.getBatches()
                    if (events.isEmpty()) {
                        sdkInstance.logger.log {
                            "InAppSyncHandler sendPendingEvents() : no pending events received."
                        }
                        return
                    }
                    events.forEach {
                        sdkInstance.logger.log {
                            "InAppSyncHandler sendPendingEvents() posting events, content: $it"
                        }
                        // The current app state and the send time travel with each batch as
                        // metadata, while it.timeStamp carries the batch's stored time.
                        val currentAppState: String =
                            if (CacheKeys.isForeground) "foreground" else "background"

                        val metaData = TestInAppMetaData(currentAppState, TimeUtils.currentGmtTime())
                        val status = localRepository.sendBatch(context, it.timeStamp, it.batch, metaData)
                        // Stops at the first failure. This batch and the ones after it stay stored
                        // and are retried later in the same order. The return inside forEach exits
                        // sendPendingEvents itself.
                        if (status is RequestFailure<*>) {
                            sdkInstance.logger.log(1) {
                                "InAppSyncHandler uploading events failed."
                            }
                            return
                        }
                        localRepository.deleteBatch(it)
                    }
                } while (true)
            } catch (throwable: Throwable) {
                // A DataException is logged without its stack trace, and any other failure is
                // logged with it.
                when (throwable) {
                    is DataException -> {
                        sdkInstance.logger.log(1) {
                            "InAppSyncHandler sendPendingEvents() : invalid data. skip posting events"
                        }
                    }
                    else -> {
                        sdkInstance.logger.log(1, throwable) {
                            "InAppSyncHandler sendPendingEvents() : exception: "
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the cached test in-app events into the local storage.
     */
    fun saveTestInAppEvents(context: Context) {
        try {
            sdkInstance.logger.log {
                "InAppSyncHandler saveTestInAppEvents() processing test in-app events."
            }
            val cacheRepository = InAppInstanceProvider.getInAppCache(sdkInstance)
            // Without a test campaign or its id nothing is moved, and the cached events stay in
            // memory.
            val campaignMeta = cacheRepository.testCampaign ?: return
            val campaignId = campaignMeta.campaignId ?: return
            val localRepository = InAppInstanceProvider.getLocalRepository(context, sdkInstance)
            val events = cacheRepository.testInAppEvents
            // The cache list is copied and then emptied before inserting, so a later call does not
            // write the same events again.
            val eventsCopy = events.toMutableList()
            events.clear()
            eventsCopy.forEach {
                localRepository.insertEvent(
                    EventEntity(
                        -1L,
                        gtime = TimeUtils.toMillis(it.timestamp),
                        campaignId = campaignId,
                        details = (JsonUtils.instance.encodeToJsonElement(
                            TestInAppEvent.serializer().nullable,
                            it,
                        ) as JsonObject).toString()
                    )
                )
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "InAppSyncHandler saveTestInAppEvents() failed to save test-event in storage."
            }
        }
    }

}
