// Stand-in for WorkManager's Processor as its own finished-work callback reaches it: its lock, the running workers by work spec id and its listeners.
package workruntime

import androidx.work.WorkerParameters
import androidx.work.impl.ExecutionListener
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper

class WorkProcessor {

    @JvmField
    val lock = Any()

    @JvmField
    val listeners = ArrayList<ExecutionListener>()

    private val wrappers = HashMap<String, WorkerWrapper>()

    fun wrapperFor(workSpecId: String): WorkerWrapper? = wrappers[workSpecId]

    fun removeWrapper(workSpecId: String): WorkerWrapper? = wrappers.remove(workSpecId)

    fun startWork(token: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?): Boolean = false

    companion object {
        @JvmField
        val TAG = "Processor"
    }
}
