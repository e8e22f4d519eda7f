// Stand-in for a credentials library's provider controller and the tasks it posts a result or an error with (renamed).
package app.callbacks

import failures.ResultError
import java.util.concurrent.Executor

interface ResultController {
    fun executor(): Executor
}

class ResultTask(val kind: Int, val controller: ResultController, val result: Any?) : Runnable {
    override fun run() {}
}

class ErrorResultTask(val controller: ResultController, val error: ResultError?, val kind: Int) : Runnable {
    override fun run() {}
}
