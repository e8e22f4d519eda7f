/*
 * Sends stored crash reports to the server in batches. run hands kind 1 to syncCrashLogs, which
 * checks that the SDK and crash tracking are on, reads up to 50 crashes and posts them as one JSON
 * body. Only on a successful response does it record each trace hash and delete the crash.
 */
package app.sync

import api.response.RequestMethod
import api.response.SuccessResponse
import app.functions.computeHash
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import crash.CrashLogSyncer
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import restclient.RestClient
import restutils.RestUtils

/**
 * A sync job picked by kind. Kind 1 sends the crashes kept in CRASH_DATA for the instance of the
 * CrashLogSyncer in owner; a sent crash leaves CRASH_DATA and its trace hash goes to
 * SYNCED_CRASHES. A failed request keeps them for the next sync.
 */
class SyncRunnable(val owner: Any, val kind: Int) : Runnable {

    override fun run() {
        // Any other kind returns without doing anything.
        if (kind == 1) {
            // The cast sits outside the try in syncCrashLogs, so an owner that is not a
            // CrashLogSyncer throws ClassCastException out of run.
            syncCrashLogs(owner as CrashLogSyncer)
        }
    }

    private fun syncCrashLogs(syncer: CrashLogSyncer) {
        val context = syncer.context
        val sdkInstance = syncer.sdkInstance
        try {
            sdkInstance.logger.log { "$TAG syncCrashLogs() : " }
            if (!SdkUtils.isSdkEnabled(sdkInstance) || !sdkInstance.remoteConfig.crashTrackerConfig.isEnabled) {
                sdkInstance.logger.log { "$TAG syncCrashLogs() : SDK or crash tracking disabled" }
                return
            }
            val repository = StorageHelper.getRepository(context, sdkInstance)
            // At most BATCH_SIZE crashes are read per run; any beyond 50 wait for a later run.
            val crashes = repository.getCrashes(BATCH_SIZE)
            if (crashes.isEmpty()) {
                sdkInstance.logger.log { "$TAG syncCrashLogs() : No crash to sync" }
                return
            }
            val body = buildJsonObject {
                put("query_params", RestUtils.getDefaultQueryParams(context, sdkInstance))
                put("crashes", buildJsonArray {
                    for (crash in crashes) {
                        add(buildJsonObject {
                            put("crash_id", crash.crashId)
                            put("crash_time", crash.crashTime)
                            put("trace", crash.trace)
                            // The meta fields sit beside crash_id, crash_time and trace in each
                            // entry; a meta attribute with one of those names would replace the
                            // earlier value.
                            for (attribute in CrashLogSyncer.buildCrashMeta(crash.crashId, crash.crashTime.toString())) {
                                put(attribute.name, attribute.value)
                            }
                        })
                    }
                })
            }
            val uri = RestUtils.getBaseUriBuilder(sdkInstance).appendEncodedPath(CRASH_LOG_PATH).build()
            val requestBuilder = RestUtils.getBaseRequestBuilder(
                uri,
                RequestMethod.POST,
                sdkInstance,
                RestUtils.getBaseRequest(context, sdkInstance),
                false
            )
            requestBuilder.addBody(body)
            val response = RestClient(requestBuilder.build(), sdkInstance).execute()
            // Any non-success response returns here before the loop, so no hash is saved and no
            // crash is deleted.
            if (response !is SuccessResponse) {
                sdkInstance.logger.log(2) { "$TAG syncCrashLogs() : Sync failed, crashes kept" }
                return
            }
            for (crash in crashes) {
                // The hash is saved before the delete, so if deleteCrash throws, the catch ends
                // the loop with that crash still in CRASH_DATA and its hash already stored.
                repository.saveSyncedCrashData(crash.trace.computeHash())
                repository.deleteCrash(crash)
            }
            sdkInstance.logger.log { "$TAG syncCrashLogs() : ${crashes.size} crashes synced" }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG syncCrashLogs() : " }
        }
    }

    private companion object {
        const val TAG = "Core_SyncRunnable"

        const val BATCH_SIZE = 50

        const val CRASH_LOG_PATH = "v1/sdk/crash/log"
    }
}
