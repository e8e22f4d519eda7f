package app.jobs

/**
 * Log text of the task handler about one job; kind 4 when a job has run and its tag leaves the
 * queue.
 */
class JobLogMessage(val taskHandler: TaskHandler, val job: Job, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        4 -> "Core_TaskHandlerImpl execute() : Job with tag ${job.tag} removed from the queue"
        else -> "Core_TaskHandlerImpl execute() : Job with tag ${job.tag}"
    }
}
