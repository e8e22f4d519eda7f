/*
 * Records clicks on app-opening links that carry campaign info and retries their sync.
 * processIntent reads the campaign value from the link's query, stores a new click record and
 * submits a sync job. trackBrileBexClick updates a stored click's retry count and recent retry
 * reasons, or deletes it once the count reaches 1000. While the app is in the foreground, it also
 * arms a one-thread scheduled executor, and that executor's delayed task submits the sync job
 * again. Trackers are kept one per SDK instance id, so every call for an instance shares one
 * executor.
 */
package campaigns.brilebex

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.jobs.Job
import app.jobs.PoolType
import app.cache.CacheKeys as AppState
import app.brilebex.BrileBexClickStore
import app.logging.JsonUtils.instance as jsonInstance
import logging.Logger2 as Logger
import core.model.SdkInstance
import app.threads.NamedThreadFactory
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlin.random.Random
import brilebex.BrileBexClickDebugMetaData as BrileBexClickDebugMeta
import brilebex.BrileBexClickMeta
import brilebex.BrileBexClickMetaData
import soldator.BrileBexClickMetaEntity
import analytics.core.AttributeUtils
import app.functions.ContextUtils
import intentdata.IntentMetaData
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * This is responsible for handling the universal link click events.
 * It updates the retry data of the clicks in the local database and schedules their sync.
 */
internal class BrileBexClickTracker(@JvmField val sdkInstance: SdkInstance) {
    /**
     * Created lazily in trackBrileBexClick and shut down by stopRetrySync. A shut-down executor is
     * replaced on the next retry, so at most one live executor exists per tracker.
     */
    private var retryExecutor: ScheduledExecutorService? = null

    /**
     * Updates the retry data of the click and schedules a retry of the sync.
     * The click is deleted once the retry limit is reached.
     */

    fun trackBrileBexClick(
        context: Context,
        clickMeta: BrileBexClickMeta,
        retryReason: Int
    ) {
        sdkInstance.logger.log {
            "BrileBexClickTracker trackBrileBexClick(): trigger with retry reason: $retryReason, meta: $clickMeta"
        }
        val storage = BrileBexClickStore.getStore(context, sdkInstance)

        // A missing debug meta counts as zero retries. The record is deleted without an update
        // once the count is 1000 or more.
        val clickRetryCount = clickMeta.debugMeta?.retryCount ?: 0
        if (clickRetryCount >= 1000) {
            sdkInstance.logger.log {
                "BrileBexClickTracker trackBrileBexClick(): maximum retry attempt exhausted, deleting the meta: $clickMeta"
            }
            storage.deleteClickMeta(clickMeta.id)
            return
        }

        sdkInstance.logger.log {
            "BrileBexClickTracker trackBrileBexClick(): click debug meta: ${clickMeta.debugMeta}"
        }

        val count = clickMeta.debugMeta?.retryCount ?: 0
        // Copies the stored reasons into a mutable list, or starts an empty one when there is no
        // debug meta or no reason array.
        val previousRetryReasons = clickMeta.debugMeta?.retryReason?.toMutableList() ?: ArrayList()

        // only the latest five retry reasons are kept
        if (previousRetryReasons.size == 5) {
            previousRetryReasons.removeAt(0)
        }

        // Each reason is stored at most once. The oldest entry is dropped at size 5 before this
        // check, so re-adding a reason that is already there leaves four entries.
        if (previousRetryReasons.contains(JsonPrimitive(retryReason)).not()) {
            previousRetryReasons.add(JsonPrimitive(retryReason))
        }

        // For example, a click with no debug meta and reason 2 becomes count 1 with reasons [2]. A
        // click with count 3 and reasons [1,2] and reason 1 becomes count 4 with reasons [1,2].
        val updatedCount = count.plus(1)

        val debugMeta = BrileBexClickDebugMeta(
            updatedCount,
            buildJsonArray {
                for (element in previousRetryReasons) {
                    add(element)
                }
            }
        )
        sdkInstance.logger.log {
            "BrileBexClickTracker trackBrileBexClick(): updated debug meta: $debugMeta"
        }

        // Every field is copied unchanged except debugMeta, so only the retry data changes in
        // storage.
        val updatedClickMeta = BrileBexClickMeta(
            id = clickMeta.id,
            campaignInfo = clickMeta.campaignInfo,
            clickTimestamp = clickMeta.clickTimestamp,
            debugMeta = debugMeta,
            metaData = clickMeta.metaData
        )

        storage.sdkInstance.logger.log {
            "BrileBexClickStore updateClickMeta(): $updatedClickMeta"
        }
        // The debug meta is encoded with a nullable serializer and the metadata as a JSON string,
        // matching the text columns written below.
        val entity = BrileBexClickMetaEntity(
            updatedClickMeta.id,
            updatedClickMeta.campaignInfo,
            updatedClickMeta.clickTimestamp,
            jsonInstance.encodeToString(
                BrileBexClickDebugMeta.serializer().nullable,
                updatedClickMeta.debugMeta
            ),
            jsonInstance.encodeToString(BrileBexClickMetaData.serializer(), updatedClickMeta.metaData)
        )
        val localRepository = storage.localRepository
        // The inner catch logs a failed table update, and the outer catch logs a failure to reach
        // the repository or adapter. Neither failure stops the retry scheduling that follows.
        try {
            localRepository.sdkInstance.logger.log {
                "BrileBexClickLocalRepository updateClickMeta(): updating click meta"
            }
            val dbAdapter = localRepository.dataAccessor.dbAdapter
            val values = ContentValues()
            values.put("campaign_info", entity.campaignInfo)
            values.put("event_timestamp", entity.clickTimestamp)
            values.put("debug_meta", entity.debugMeta)
            values.put("meta", entity.meta)
            // Targets the single row whose _id equals the click id. All four data columns are
            // overwritten, not only debug_meta.
            val whereArgs = arrayOf(entity.id.toString())
            val baseDao = dbAdapter.dbHandler
            try {
                baseDao.databaseHelper.writableDatabase.update(
                    "ULINK_DATA_POINTS",
                    values,
                    "_id = ?",
                    whereArgs
                )
            } catch (t: Throwable) {
                Logger.print(1, t) {
                    "BaseDao update(): failed to update the table"
                }
            }
        } catch (t: Throwable) {
            localRepository.sdkInstance.logger.log(1, t) {
                "BrileBexClickLocalRepository updateClickMeta(): failed to update click meta"
            }
        }

        try {
            sdkInstance.logger.log {
                "BrileBexClickTracker trackBrileBexClick(): scheduling retry sync"
            }
            // Leaving here still keeps the updated retry data stored above. Only the delayed sync
            // is skipped while the app is in the background.
            if (!AppState.isForeground) {
                sdkInstance.logger.log {
                    "BrileBexClickTracker trackBrileBexClick(): app is not in foreground, retry sync not scheduled"
                }
                return
            }
            val executor = retryExecutor
            // A new single-thread executor is built when none exists yet or after stopRetrySync
            // has shut the previous one down.
            if (executor == null || executor.isShutdown) {
                val poolType = PoolType.SCHEDULED_POOL
                val threadTag = "CampaignsCore-BrileBexClickRetrySync" + sdkInstance.instanceMeta.instanceId
                val threadFactory = NamedThreadFactory(threadTag, 1)
                // poolType is fixed to SCHEDULED_POOL, so only the scheduled branch runs and the
                // cast below holds.
                val service = when (poolType) {
                    PoolType.UNRESTRICTED_POOL_SIZE -> Executors.newCachedThreadPool(threadFactory)
                    PoolType.RESTRICTED_POOL_SIZE -> Executors.newFixedThreadPool(1, threadFactory)
                    PoolType.SCHEDULED_POOL -> Executors.newScheduledThreadPool(1, threadFactory)
                }
                retryExecutor = service as ScheduledExecutorService
            }
            // random delay in seconds before the retry
            val delay = LongRange(180L, 300L).random(Random)
            sdkInstance.logger.log {
                "BrileBexClickTracker trackBrileBexClick(): retry sync scheduled after $delay seconds"
            }
            // When the delay ends, the task shuts this executor down and submits the sync job, so
            // each executor serves the retries scheduled before it stops.
            retryExecutor?.schedule(Runnable { stopRetrySync(context) }, delay, TimeUnit.SECONDS)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "BrileBexClickTracker trackBrileBexClick(): Failed to schedule retry sync"
            }
        }
    }

    fun stopRetrySync(context: Context) {
        try {
            sdkInstance.logger.log {
                "BrileBexClickTracker stopRetrySync(): Stopping retry executor"
            }

            // After shutdown, the executor accepts no new tasks. The next trackBrileBexClick call
            // sees isShutdown and creates a fresh one.
            retryExecutor?.shutdown()
            scheduleClickTrackSync(context)
        } catch (ex: Throwable) {
            sdkInstance.logger.log(1, ex) {
                "BrileBexClickTracker stopRetrySync(): Failed to stop retry executor. Exception caught while stopping retry executor"
            }
        }
    }

    fun scheduleClickTrackSync(context: Context) {
        try {
            sdkInstance.logger.log {
                "BrileBexClickTracker scheduleClickTrackSync(): task scheduled"
            }
            // Each call submits a new Job under the same tag, wrapping a SyncTask that holds this
            // tracker and the context.
            sdkInstance.taskHandler.submit(
                Job(TAG_CLICK_TRACK_SYNC, true, SyncTask(this, context, 1))
            )
        } catch (ex: Throwable) {
            sdkInstance.logger.log(1, ex) {
                "BrileBexClickTracker scheduleClickTrackSync(): Failed to schedule click sync"
            }
        }
    }

    /**
     * Keeps the campaign info of a link the app was opened with, under a new request id, and
     * schedules its sync. Nothing is kept while data tracking is off.
     */
    fun processIntent(context: Context, intentMetaData: IntentMetaData) {
        try {
            sdkInstance.logger.log(message = HandlerLogMessage(this, 10))
            // Returns before anything is read or stored when data tracking is not allowed for this
            // context and instance.
            if (!AttributeUtils.isDataTrackingAllowed(context, sdkInstance)) {
                sdkInstance.logger.log(message = HandlerLogMessage(this, 11))
                return
            }
            val campaignInfo = getCampaignInfo(intentMetaData.intentUri)
            if (campaignInfo == null) {
                sdkInstance.logger.log(message = HandlerLogMessage(this, 12))
                return
            }
            sdkInstance.logger.log(message = ExtractedParamsLog(this, campaignInfo, 1))
            // A new record with id -1, the current time, no debug meta and a fresh request id is
            // stored, and then a sync is submitted.
            BrileBexClickStore.getStore(context, sdkInstance).storeClickMeta(
                BrileBexClickMeta(
                    -1,
                    campaignInfo,
                    System.currentTimeMillis(),
                    null,
                    BrileBexClickMetaData(ContextUtils.newRequestId())
                )
            )
            scheduleClickTrackSync(context)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = HandlerLogMessage(this, 13))
        }
    }

    fun getCampaignInfo(uri: Uri?): String? {
        sdkInstance.logger.log {
            "BrileBexClickTracker getCampaignInfo(): Entering"
        }

        // Yields null for a null uri, a missing moeq parameter or a blank value. For example,
        // "?moeq=abc" gives "abc", while "?moeq=" or "?moeq= " gives null.
        val moeqKey = uri?.getQueryParameter(MOEQ)?.ifBlank { null }

        if (moeqKey == null) {
            sdkInstance.logger.log {
                "BrileBexClickTracker getCampaignInfo(): No campaign information available for click"
            }
            return null
        } else {
            sdkInstance.logger.log {
                "BrileBexClickTracker getCampaignInfo(): Campaign info is $moeqKey"
            }
            return moeqKey
        }
    }

    companion object {
        private const val MOEQ = "moeq"
        private const val TAG_CLICK_TRACK_SYNC = "TAG_CAMPAIGNS_CORE_CLICK_TRACK_SYNC"

        /**
         * Keyed by instance id and read or written only inside the synchronized block in
         * getInstance.
         */
        private val trackers = mutableMapOf<String, BrileBexClickTracker>()

        /** One tracker per SDK instance. */
        @JvmStatic
        fun getInstance(sdkInstance: SdkInstance): BrileBexClickTracker = synchronized(trackers) {
            // The first call for an instance id creates the tracker, and later calls return that
            // same object, even if a different SdkInstance carries the same id.
            trackers.getOrPut(sdkInstance.instanceMeta.instanceId) { BrileBexClickTracker(sdkInstance) }
        }
    }
}
