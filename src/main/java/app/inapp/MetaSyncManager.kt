package app.inapp

import android.content.Context
import app.userstate.UserStateData
import core.model.SdkInstance
import ui.style.AnimationTrigger

/**
 * Keeps the in-app meta sync state of one instance. Until a sync has completed successfully the
 * controller holds back what it is asked to show, and replays it once the sync succeeds.
 */
internal class MetaSyncManager(private val sdkInstance: SdkInstance) {

    @Volatile
    var isSyncCompleted = false
        private set

    @Volatile
    var isSyncSuccessful = false
        private set

    fun isSynced(): Boolean = isSyncCompleted && isSyncSuccessful

    fun clear() {
        sdkInstance.logger.log { "MetaSyncManager resetMetaSyncStatus() : Reset InApp Meta sync status" }
        isSyncCompleted = false
        isSyncSuccessful = false
    }

    fun sync(
        context: Context,
        syncType: AnimationTrigger,
        userState: UserStateData?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        sdkInstance.logger.log { "MetaSyncManager syncMeta() : will try syncing meta, syncType: $syncType, userState: $userState" }
        val controller = ComponentRegistry.getController(sdkInstance)
        try {
            val repository = ComponentRegistry.getLocalRepository(context, sdkInstance)
            if (!repository.isEnabled()) {
                sdkInstance.logger.log { "MetaSyncManager syncMeta() : Account or SDK Disabled." }
                isSyncSuccessful = false
                isSyncCompleted = true
                controller.flushPendingCallbacks()
                onFailure()
                return
            }
            repository.updateLastSyncTime()
            isSyncSuccessful = true
            isSyncCompleted = true
            controller.processPendingActions(context)
            onSuccess()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "MetaSyncManager syncMeta() : " }
            isSyncSuccessful = false
            isSyncCompleted = true
            controller.flushPendingCallbacks()
            onFailure()
        }
    }
}
