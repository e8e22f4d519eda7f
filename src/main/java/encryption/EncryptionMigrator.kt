package encryption

import app.storage.InteractionsDbAdapter
import app.storage.model.EncryptionState
import core.model.SdkInstance
import datamap.CardBuilder
import sdk.events.SdkEvent
import sdk.events.SdkEventData
import stats.StatsMergeUtils

/**
 * Tells the instance's SDK event handlers that the storage encryption state changed, so modules
 * can move their own stored data from the unencrypted adapter to the encrypted one.
 */
object EncryptionMigrator {

    fun updateEncryptionState(
        sdkInstance: SdkInstance,
        previousState: EncryptionState,
        currentState: EncryptionState,
        previousSdkInstance: SdkInstance,
        unEncryptedDbAdapter: InteractionsDbAdapter,
        encryptedDbAdapter: InteractionsDbAdapter
    ) {
        sdkInstance.logger.log(message = {
            "updateEncryptionState(): previousState: $previousState, currentState: $currentState"
        })
        val payload = CardBuilder()
            .put(previousState.name, "previousStorageEncryptionState")
            .put(currentState.name, "currentStorageEncryptionState")
            .put(previousSdkInstance, "previousStorageSdkInstance")
            .put(unEncryptedDbAdapter, "unEncryptedDBAdapter")
            .put(encryptedDbAdapter, "encryptedDBAdapter")
        // Not async: the caller closes and deletes the old database right after this returns.
        StatsMergeUtils.forInstance(sdkInstance).dispatch(StorageStateChangedData(payload))
    }
}

/** The SDK_STORAGE_STATE_CHANGED event with the states, the previous instance and both adapters. */
class StorageStateChangedData(val payload: CardBuilder) :
    SdkEventData(SdkEvent.SDK_STORAGE_STATE_CHANGED, false)
