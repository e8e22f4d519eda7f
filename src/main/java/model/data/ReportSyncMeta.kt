package model.data

import org.json.JSONObject

/** Identifies a stored batch: its id, its number among the instance's batches and when it was made. */
class ReportSyncMeta(
    @JvmField val batchId: String,
    @JvmField val batchNumber: Int,
    @JvmField val requestTime: String
) {
    fun toJson(): JSONObject = JSONObject()
        .put("bid", batchId)
        .put("batchNumber", batchNumber)
        .put("request_time", requestTime)
}
