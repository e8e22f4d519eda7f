/*
 * Base class for one-shot replies to a Flutter MethodChannel.Result, delivered on the main thread.
 * The companion also holds an eight-thread executor.
 */
package app.imagecompress

import android.os.Handler
import android.os.Looper
import app.dispatch.ActionRunnable
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class ResultReplier(var result: MethodChannel.Result?) {
    var replied = false
    fun reply(serializable: Serializable?) {
        if (replied) {
            return
        }
        replied = true
        // Clearing result and setting replied turn later calls into no-ops, so the channel is
        // answered only once.
        val localResult = this.result
        this.result = null
        mainHandler.post(ActionRunnable(localResult, serializable))
    }

    companion object {
        val executor: ExecutorService = Executors.newFixedThreadPool(8)
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
