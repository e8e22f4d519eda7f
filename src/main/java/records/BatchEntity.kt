package records

import inapp.attributes.TestInAppBatch

/**
 * A test in-app batch as stored in its table: the row id in bid (-1 before the row exists), the
 * batch itself, and timeStamp, kept in the table's bid column.
 */
internal data class BatchEntity(
    val bid: Long,
    val batch: TestInAppBatch,
    val timeStamp: String
)
