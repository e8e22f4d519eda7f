// Stand-in for a credentials library's flow controller and the task it posts an error with (renamed).
package flows

import failures.ResultError
import java.util.concurrent.Executor

interface FlowController {
    fun executor(): Executor
}

class FlowErrorTask(val controller: FlowController, val error: ResultError?, val kind: Int) : Runnable {
    override fun run() {}
}
