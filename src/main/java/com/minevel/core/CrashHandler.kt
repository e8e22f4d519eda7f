/*
 * Crash reports are stored in AiDealCacheStorage, not sent at once; construction sends any stored
 * report through the RequestManager queue. previousHandler is read at construction, so an instance
 * must be built while the handler it should pass exceptions on to is still the default.
 */
package com.minevel.core

import android.app.Application
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.minevel.aideal.AiDealCacheStorage
import org.json.JSONObject

/**
 * Keeps a report of an uncaught exception that passed through the SDK and sends it on the next
 * start; every exception then goes on to the handler that was in place before.
 */
class CrashHandler(
    private val application: Application,
    private val apikey: String,
    private val aiDealCacheStorage: AiDealCacheStorage,
    private val requestManager: RequestManager
) : Thread.UncaughtExceptionHandler {

    /**
     * Null when no default handler was set; then nothing is called after storing.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        sendPendingReport()
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // Only the thrown exception's own frames are checked, not its causes, so an SDK frame
            // found only in a cause stores nothing.
            if (throwable.stackTrace.any { it.className.startsWith("com.minevel.") }) {
                val report = JSONObject()
                    .put("package", application.packageName)
                    .put("thread", thread.name)
                    .put("time", System.currentTimeMillis())
                    .put("stacktrace", Log.getStackTraceString(throwable))
                // kept for one week (in seconds)
                aiDealCacheStorage.putString(KEY_CRASH_REPORT, report.toString(), 604800)
            }
        } finally {
            // In finally, so the previous handler runs even when building or storing the report
            // throws.
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun sendPendingReport() {
        // The report is removed only on a success reply. A failed send or a missing server URL
        // keeps it for a later start within its week.
        val report = aiDealCacheStorage.getString(KEY_CRASH_REPORT) ?: return
        val base = requestManager.serverUrl ?: return
        requestManager.addToQueue(JsonObjectRequest(Request.Method.POST, "$base/api/v1/$apikey/crash", JSONObject(report),
            Response.Listener { aiDealCacheStorage.remove(KEY_CRASH_REPORT) },
            Response.ErrorListener { error -> Log.w("AIDCrash", "Sending crash report failed", error) }))
    }

    private companion object {
        const val KEY_CRASH_REPORT = "aiDealCrashReport"
    }
}
