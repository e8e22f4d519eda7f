// Stand-in for WorkManager's task on a work id (renamed).
package worktasks

import java.util.UUID
import workscheduling.WorkRuntime

class WorkTask(val kind: Int, val runtime: WorkRuntime, val id: UUID?) : Runnable {
    override fun run() {}
}
