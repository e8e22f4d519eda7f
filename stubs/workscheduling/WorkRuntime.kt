// Stand-in for WorkManager's runtime (renamed) and its scheduling step, handed to WorkManager's Schedulers.
package workscheduling

import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase

interface WorkRuntime {
    val workDatabase: WorkDatabase
    val config: Configuration
    val schedulers: List<Scheduler>
}

object WorkScheduling {
    @JvmStatic
    fun schedule(config: Configuration, workDatabase: WorkDatabase, schedulers: List<Scheduler>) {
        Schedulers.schedule(config, workDatabase, schedulers)
    }
}
