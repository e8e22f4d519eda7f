package entity

/**
 * A batch of data waiting to be synced, with its retries, as stored in BATCH_DATA; id -1 marks an
 * entity without a row yet.
 */
data class RetryBatchEntity(
    @JvmField val id: Long,
    val batchData: String,
    val retryCount: Int,
    val retryReason: String
)
