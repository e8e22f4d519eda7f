/*
 * Logs a migration notice, then passes both database adapters to a lazily created handler cast to
 * CampaignsCoreHandlerImpl. A null handler skips migration; a value of another type throws
 * ClassCastException.
 */
package app.migration

import app.storage.InteractionsDbAdapter
import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl
import core.model.SdkInstance
import inapp.view.DeferredFactory

object DatabaseMigrator {

    /**
     * Default lazy is synchronized, so the factory runs at most once, on the first read of value.
     */
    val handlerLazy = lazy(DeferredFactory(23))

    fun migrate(
        sdkInstance: SdkInstance,
        previousDbAdapter: InteractionsDbAdapter,
        currentDbAdapter: InteractionsDbAdapter
    ) {
        sdkInstance.logger.print {
            "Migration: Migrating data from key/value pairs to ContentValues."
        }
        (handlerLazy.value as CampaignsCoreHandlerImpl?)
            ?.migrateDatabase(
                sdkInstance,
                previousDbAdapter,
                currentDbAdapter
            )
    }
}
