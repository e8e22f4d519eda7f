package cards

import android.content.Context
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance
import modules.FeatureModuleProvider

/**
 * The cards module's handler: clears and resets card data on user deletion and copies the card
 * table when storage encryption changes.
 */
interface CardHandler {

    fun clearData(context: Context, sdkInstance: SdkInstance)

    fun syncAndResetData(context: Context, sdkInstance: SdkInstance)

    fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: InteractionsDbAdapter,
        encryptedDbAdapter: InteractionsDbAdapter
    )
}

/** The cards module's handler, or null when the module is absent. */
object CardHandlerProvider {

    @JvmStatic
    fun getHandler(): CardHandler? = FeatureModuleProvider.handler() as? CardHandler
}
