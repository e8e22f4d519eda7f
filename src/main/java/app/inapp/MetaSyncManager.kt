package app.inapp

import android.content.Context
import app.userstate.UserStateData
import core.model.SdkInstance
import ui.style.AnimationTrigger
import java.util.Collections

/**
 * Keeps the state of the in-app meta sync of one instance. An immediate sync asked for while a
 * sync runs waits in [pendingImmediateSyncs] and runs once that sync ends.
 */
internal class MetaSyncManager(private val sdkInstance: SdkInstance) {

    @JvmField
    val pendingImmediateSyncs: MutableList<PendingSync> = Collections.synchronizedList(ArrayList())

    @JvmField
    var userIdentity: Map<String, String>? = null

    @JvmField
    var uid: String? = null

    @Volatile
    var isSyncCompleted = false
        private set

    @Volatile
    var isSyncSuccessful = false
        private set

    @Volatile
    private var isSyncInProgress = false

    private val lock = Any()

    /** True once a sync has ended and went through. */
    fun isSynced(): Boolean = isSyncCompleted && isSyncSuccessful

    /** Forgets the sync state, so the in-apps wait for the next sync. */
    fun clear() {
        sdkInstance.logger.log(message = MetaSyncLogMessage(this, 3))
        isSyncCompleted = false
        isSyncSuccessful = false
        userIdentity = null
        uid = null
    }

    fun sync(
        context: Context,
        syncType: AnimationTrigger,
        userState: UserStateData?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        synchronized(lock) {
            if (isSyncInProgress) {
                if (syncType == AnimationTrigger.IMMEDIATE) {
                    sdkInstance.logger.log(message = MetaSyncLogMessage(this, 0))
                    pendingImmediateSyncs.add(PendingSync(context, userState, onSuccess, onFailure))
                    sdkInstance.logger.log(message = MetaSyncLogMessage(this, 1))
                }
                return
            }
            isSyncInProgress = true
        }
        try {
            sdkInstance.logger.log(message = MetaSyncLogMessage(this, 2))
            fetchUserIdentitiesAndSyncMeta(context, syncType, onSuccess, onFailure)
        } finally {
            synchronized(lock) { isSyncInProgress = false }
            triggerPendingSync()
        }
    }

    private fun fetchUserIdentitiesAndSyncMeta(
        context: Context,
        syncType: AnimationTrigger,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        sdkInstance.logger.log(message = MetaSyncLogMessage(this, 4))
        sdkInstance.logger.log(message = MetaSyncLogMessage(this, 5))
        try {
            val repository = ComponentRegistry.getLocalRepository(context, sdkInstance)
            if (!repository.isModuleEnabled()) {
                sdkInstance.logger.log(message = MetaSyncLogMessage(this, 8))
                onSyncEnded(false, onSuccess, onFailure)
                ComponentRegistry.getController(sdkInstance).flushPendingCallbacks()
                return
            }
            if (!syncMeta(context)) {
                sdkInstance.logger.log(message = MetaSyncLogMessage(this, 7))
                onSyncEnded(false, onSuccess, onFailure)
                ComponentRegistry.getController(sdkInstance).flushPendingCallbacks()
                return
            }
            if (syncType == AnimationTrigger.SEGMENT_RE_EVALUATION) {
                sdkInstance.logger.log(message = MetaSyncLogMessage(this, 6))
            }
            repository.updateLastSyncTime()
            onSyncEnded(true, onSuccess, onFailure)
            ComponentRegistry.getController(sdkInstance).processPendingActions(context)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = MetaSyncLogMessage(this, 9))
            onSyncEnded(false, onSuccess, onFailure)
        }
    }

    /**
     * The meta request (app.inapp2.InAppMetaPayload in a DeviceRequest) is not sent from here yet,
     * so a sync never goes through.
     */
    private fun syncMeta(context: Context): Boolean = false

    private fun onSyncEnded(isSuccessful: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {
        isSyncSuccessful = isSuccessful
        isSyncCompleted = true
        if (isSuccessful) onSuccess() else onFailure()
    }

    private fun triggerPendingSync() {
        try {
            sdkInstance.logger.log(message = MetaSyncLogMessage(this, 10))
            val pending = synchronized(pendingImmediateSyncs) {
                if (pendingImmediateSyncs.isEmpty()) return
                pendingImmediateSyncs.removeAt(0)
            }
            sync(pending.context, AnimationTrigger.IMMEDIATE, pending.userState, pending.onSuccess, pending.onFailure)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = MetaSyncLogMessage(this, 11))
        }
    }

    /** An immediate sync waiting for the running one. */
    internal class PendingSync(
        val context: Context,
        val userState: UserStateData?,
        val onSuccess: () -> Unit,
        val onFailure: () -> Unit,
    )
}
