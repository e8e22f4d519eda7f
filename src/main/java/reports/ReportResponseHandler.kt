/*
 * Deletes the local file of every uploaded report, but only when the response has no error and its
 * JSON says success is true.
 */
package reports

import network.CacheFactory
import network.RequestCallback
import reporting.ReportData
import safety.CrashReporter
import storage.ReportFiles
import org.json.JSONException

class ReportResponseHandler(
    val mode: Int,
    val validReports: List<ReportData>
) : RequestCallback {

    override fun onCompleted(response: CacheFactory) {
        if (mode == 0) {
            // Mode 0 runs under the crash guard of ReportUploader
            if (CrashReporter.isObjectCrashing(ReportUploader::class.java)) return
            try {
                // getBoolean throws JSONException when success is absent or not a boolean; the
                // exception is swallowed and the files are kept.
                if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                    for (item in validReports) {
                        ReportFiles.deleteFile(item.fileName)
                    }
                }
            } catch (e: JSONException) {
            } catch (th: Throwable) {
                CrashReporter.handleThrowable(ReportUploader::class.java, th)
            }
            return
        }

        try {
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                for (item in validReports) {
                    ReportFiles.deleteFile(item.fileName)
                }
            }
        } catch (e: JSONException) {
        }
    }
}
