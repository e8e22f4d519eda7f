package core.reporting

import android.content.Context
import app.sdk.core.StorageHelper
import app.tasks2.SdkUtils
import core.model.SdkInstance
import core.time.TimeUtils
import entity.RetryBatchEntity
import model.data.BatchData
import model.data.ReportPayload
import model.data.ReportSyncMeta
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Moves an instance's stored data points into batches and sends the batches. A batch takes up to
 * BATCH_SIZE data points. A batch the server takes is deleted; a failed one keeps its retry count
 * and reasons, and is deleted once maxReportAddBatchRetry attempts have failed.
 */
class ReportsHandler(@JvmField val sdkInstance: SdkInstance) {

    private val lock = Any()

    fun batchAndSyncData(context: Context, syncTrigger: SyncTrigger, isForeground: Boolean): Boolean {
        batchData(context, isForeground)
        return syncData(context, syncTrigger)
    }

    /** The batches keep the app state they were made in. */
    fun batchData(context: Context, isForeground: Boolean) {
        synchronized(lock) {
            try {
                sdkInstance.logger.log(message = ReportsHandlerLogMessage(this, 10))
                val repository = StorageHelper.getRepository(context, sdkInstance)
                var batchNumber = repository.getPendingBatchCount()
                while (true) {
                    val dataPoints = repository.getDataPoints(BATCH_SIZE)
                    if (dataPoints.isEmpty()) break
                    val views = JSONArray()
                    dataPoints.forEach { views.put(JSONObject(it.event)) }
                    batchNumber++
                    val meta = ReportSyncMeta(UUID.randomUUID().toString(), batchNumber, TimeUtils.currentGmtTime())
                    val payload = ReportPayload(views, meta).toJson()
                        .put("appState", if (isForeground) "foreground" else "background")
                    // Data points are deleted only once their batch is written, so none is lost.
                    if (repository.writeBatch(RetryBatchEntity(-1L, payload.toString(), 0, "")) == -1L) break
                    repository.deleteInteractionData(dataPoints)
                    if (dataPoints.size < BATCH_SIZE) break
                }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t, message = ReportsHandlerLogMessage(this, 11))
            }
        }
    }

    /** True when every stored batch was taken by the server, or nothing was left to send. */
    @JvmOverloads
    fun syncData(context: Context, syncTrigger: SyncTrigger, shouldAuthenticateRequest: Boolean = false): Boolean {
        synchronized(lock) {
            try {
                sdkInstance.logger.log(message = ReportsHandlerLogMessage(this, 1))
                if (!SdkUtils.isSdkEnabled(sdkInstance)) return false
                val repository = StorageHelper.getRepository(context, sdkInstance)
                while (true) {
                    val batches = repository.getBatchEntities(BATCH_SIZE)
                    if (batches.isEmpty()) {
                        sdkInstance.logger.log(message = ReportsHandlerLogMessage(this, 12))
                        return true
                    }
                    for (entity in batches) {
                        val batch = BatchData(
                            entity.id,
                            JSONObject(entity.batchData),
                            entity.retryCount,
                            retryReasons(entity.retryReason)
                        )
                        sdkInstance.logger.log(message = RetryLogMessage(this, batch, 1))
                        val response = repository.syncReports(
                            context,
                            batch.payload.getJSONObject("meta").getString("bid"),
                            batch.payload,
                            shouldAuthenticateRequest
                        )
                        sdkInstance.logger.log(message = SyncResponseLogMessage(this, response, 1))
                        if (!response.isSuccess) {
                            onSyncDataFail(context, batch, response.responseCode)
                            return false
                        }
                        // A batch that cannot be deleted would be sent again; stop until the next sync.
                        if (repository.deleteBatch(entity) <= 0) return false
                    }
                }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t, message = ReportsHandlerLogMessage(this, 1))
                return false
            }
        }
    }

    private fun onSyncDataFail(context: Context, batch: BatchData, responseCode: Int) {
        val repository = StorageHelper.getRepository(context, sdkInstance)
        if (batch.retryCount + 1 >= sdkInstance.remoteConfig.dataTrackingConfig.maxReportAddBatchRetry) {
            sdkInstance.logger.log(message = ReportsHandlerLogMessage(this, 7))
            repository.deleteBatch(RetryBatchEntity(batch.batchId, batch.payload.toString(), batch.retryCount, ""))
            return
        }
        batch.retryCount++
        batch.retryReasons.add(responseCode.toString())
        sdkInstance.logger.log(message = RetryLogMessage(this, batch, 0))
        repository.updateBatch(
            RetryBatchEntity(batch.batchId, batch.payload.toString(), batch.retryCount, JSONArray(batch.retryReasons).toString())
        )
        sdkInstance.logger.log(message = ReportsHandlerLogMessage(this, 9))
    }

    // Reasons are kept as a JSON array; anything else counts as none.
    private fun retryReasons(stored: String): MutableList<String> = try {
        val array = JSONArray(stored)
        MutableList(array.length()) { array.getString(it) }
    } catch (t: Throwable) {
        mutableListOf()
    }

    private companion object {
        const val BATCH_SIZE = 100
    }
}
