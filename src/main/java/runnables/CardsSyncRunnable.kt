package runnables

import android.content.Context
import app.cards2.CardManager
import app.cards2.CardRegistry
import app.core2.SyncCallback
import app.functions.ContextUtils
import cards.model.SyncCompleteData
import cards.model.enums.CardSyncType

/**
 * A cards sync of the manager's SDK instance, run as a job. Kind 6 is the only kind. One sync runs
 * at a time per manager; a sync asked for meanwhile is skipped. Both callbacks may be null.
 */
class CardsSyncRunnable(
    val cardManager: CardManager,
    val context: Context,
    val syncType: CardSyncType,
    val callback: SyncCallback?,
    val resultListener: SyncCallback?,
    val kind: Int
) : Runnable {

    override fun run() {
        val sdkInstance = cardManager.sdkInstance
        val syncManager = cardManager.syncManager
        synchronized(syncManager) {
            if (syncManager.running) {
                sdkInstance.logger.log { "$TAG run() : Sync already in progress, skipping $syncType" }
                return
            }
            syncManager.running = true
        }
        try {
            val hasUpdates = CardRegistry.getCardRepository(context, sdkInstance).syncCards()
            val data = SyncCompleteData(ContextUtils.getAccountMeta(sdkInstance), syncType, hasUpdates)
            sdkInstance.logger.log { "$TAG run() : $data" }
            callback?.onSyncComplete(data)
            resultListener?.onSyncComplete(data)
            // The cards plugin's listener, once set, hears the syncs nobody else asked for.
            if (callback == null && resultListener == null) {
                CardRegistry.getCardStats(sdkInstance).syncCallback?.onSyncComplete(data)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$TAG run() : " }
        } finally {
            syncManager.running = false
        }
    }

    private companion object {
        const val TAG = "CardsCore_3.4.0_CardsSyncRunnable"
    }
}
