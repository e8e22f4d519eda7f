// Stand-in for WorkManager's database operations (renamed): one run on a database, and the named-work one.
package workops

import androidx.work.impl.WorkDatabase
import workscheduling.WorkRuntime

interface DatabaseOperation {
    fun invoke(database: WorkDatabase?): Any?
}

class NamedWorkOperation(val database: WorkDatabase, val name: String?, val runtime: WorkRuntime, val kind: Int) : Runnable {
    override fun run() {}
}
