// Stand-in for the push module's MoEPushWorker and the log text it builds: a worker that does nothing here.
package com.moengage.pushbase.internal

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class MoEPushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = Result.success()

    companion object {
        @JvmStatic
        fun a(worker: MoEPushWorker, message: String): String = "MoEPushWorker doWork() : $message"
    }
}
