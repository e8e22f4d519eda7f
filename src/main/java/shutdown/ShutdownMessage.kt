package shutdown

import events.ObjectTriple

/**
 * Log text of the executors' shutdown: [kind] 1 the wait starts, 2 an executor is still running
 * after its wait, any other kind the error text.
 */
class ShutdownMessage(
    val holder: ObjectTriple,
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        1 -> "Core_TaskManager shutdown() : Waiting for the executors to terminate"
        2 -> "Core_TaskManager shutdown() : Executors did not terminate in time"
        else -> "Core_TaskManager shutdown() : "
    }
}
