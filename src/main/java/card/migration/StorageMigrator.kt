package card.migration

import android.content.Context
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance

/**
 * Holds the database adapter that stays in use: the current one, or the encrypted one
 * when moving away from unencrypted storage.
 */
internal class StorageMigrator {

    val activeDbAdapter: InteractionsDbAdapter

    /**
     * Without migration the current adapter stays active; the previous adapter and the instance
     * are not kept.
     */
    constructor(
        sdkInstance: SdkInstance,
        previousDbAdapter: InteractionsDbAdapter,
        currentDbAdapter: InteractionsDbAdapter
    ) {
        activeDbAdapter = currentDbAdapter
    }

    /**
     * During migration the encrypted adapter becomes active and the unencrypted one is not kept.
     */
    constructor(
        context: Context, unencryptedSdkInstance: SdkInstance, encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: InteractionsDbAdapter, encryptedDbAdapter: InteractionsDbAdapter
    ) {
        activeDbAdapter = encryptedDbAdapter
    }
}
