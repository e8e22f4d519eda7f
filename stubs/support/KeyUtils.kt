// Stand-in for SoLoader's log helper (renamed): the message and its suffix go to the error log under the tag.
package support

import android.util.Log

object KeyUtils {
    @JvmStatic
    fun logMessage(message: StringBuilder, suffix: String, tag: String) {
        Log.e(tag, message.append(suffix).toString())
    }
}
