package model.data

import org.json.JSONObject

/**
 * A stored batch read back for syncing: its row id, its payload, and the failed attempts so far
 * with their reasons.
 */
class BatchData(
    @JvmField val batchId: Long,
    @JvmField val payload: JSONObject,
    @JvmField var retryCount: Int,
    @JvmField val retryReasons: MutableList<String>
)
