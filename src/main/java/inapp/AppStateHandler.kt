package inapp

import android.content.Context
import app.cards2.CardSyncManager
import app.files.FileUtils
import core.model.SdkInstance
import storage.PreferenceStore
import java.util.Date

/**
 * Tracks the app's install and update as the SDK's standard INSTALL and UPDATE events. The caller
 * stores the new version code under "appVersion" once tracking returns.
 */
class AppStateHandler(private val sdkInstance: SdkInstance) {

    fun trackInstall(context: Context, repository: PreferenceStore, versionCode: Int) {
        val properties = CardSyncManager(2)
            .addAttribute(versionCode, "app_version")
            .addAttribute(Date(), "install_time")
        properties.isInteractive = false
        FileUtils.getTracker(sdkInstance).track(context, "INSTALL", properties)
    }

    /** The version stored at the last install or update goes with the event; -1 when none is stored. */
    fun trackUpdate(context: Context, repository: PreferenceStore, versionCode: Int) {
        val previousVersion = repository.preferences.getInt("appVersion", -1)
        val properties = CardSyncManager(2)
            .addAttribute(previousVersion, "previous_app_version")
            .addAttribute(versionCode, "app_version")
            .addAttribute(Date(), "update_time")
        properties.isInteractive = false
        FileUtils.getTracker(sdkInstance).track(context, "UPDATE", properties)
    }
}
