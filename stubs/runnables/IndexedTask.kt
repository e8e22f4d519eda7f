// Stand-in for a credentials library's task that posts a result on a flow controller (renamed).
package runnables

import flows.FlowController

class IndexedTask(val kind: Int, val controller: FlowController, val result: Any?) : Runnable {
    override fun run() {}
}
