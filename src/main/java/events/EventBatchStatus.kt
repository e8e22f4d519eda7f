package events

/**
 * The state of a batch of events handed on for sending; it is completed once the batch is done.
 */
interface EventBatchStatus {

    fun complete(result: Any?)
}
