package com.moengage.core.internal.push.base

import android.content.Context
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance

/**
 * The push base module's handler, as PushManager.c() gives it when that module is in the app.
 */
interface PushBaseHandler {

    /** Copies the module's own tables from the unencrypted database into the encrypted one. */
    fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: InteractionsDbAdapter,
        encryptedDbAdapter: InteractionsDbAdapter
    )

    /** Deletes the module's data of the instance. */
    fun clearData(context: Context, sdkInstance: SdkInstance)
}
