/*
 * Completes a pending Flutter permission request once with a true or false grant, and only for
 * request code 1001.
 */
package app.permissions

import android.app.Activity
import io.flutter.plugin.common.PluginRegistry
import results.ResultHolder

class PermissionResultListener : PluginRegistry.RequestPermissionsResultListener {
    var pendingResult: ResultHolder? = null
    var activity: Activity? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        if (requestCode != 1001) return false
        // With no pending result, the callback is left unhandled for other listeners.
        val pending = pendingResult ?: return false
        // Only the first permission's grant is checked; an empty result array counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
        pending.result.success(granted)
        // Clearing the holder makes sure the result is answered once; a repeated callback returns
        // false.
        pendingResult = null
        return true
    }
}
