/*
 * Plugs the campaigns module into the SDK. It reports its module info and queues notification
 * click intents for a tracker on the SDK's task handler. It also copies stored click records from
 * an old database adapter to a new one. At setup it registers a single listener with three
 * notifiers. The main work in each entry point sits inside a catch of Throwable that logs the
 * failure instead of rethrowing it.
 */
package com.moengage.campaigns.core.internal

import card.migration.StorageMigrator
import app.inbox.InAppController
import db.query.QueryParams
import app.sdk.core.ModuleInitializer
import android.content.Context
import android.database.Cursor
import androidx.annotation.Keep
import app.jobs.Job
import app.tasks.CardsSyncState
import app.status.AppStatusHandler
import provider.NotifierProvider
import app.notification.NotificationStateNotifier
import app.storage.InteractionsDbAdapter
import campaigns.brilebex.HandlerLogMessage
import campaigns.brilebex.BrileBexClickTracker
import core.model.ModuleInfo
import core.model.SdkInstance
import db.schema.TableColumns
import campaigns.core.migration.DatabaseMigrationLog
import soldator.BrileBexClickMetaEntity
import intentdata.IntentMetaData

@Keep
class CampaignsCoreHandlerImpl : ModuleInitializer {

    /**
     * Prefixes the setup log lines.
     */
    private val tag = "CAMPAIGNS_CORE_1.5.0_CampaignsCoreHandlerImpl"

    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(ModuleInfo("campaigns-core", "1.5.0", true))
    }

    fun handleIntent(context: Context, sdkInstance: SdkInstance, intentMetaData: IntentMetaData) {
        // The tracker is fetched outside the try, so a failure here reaches the caller; only the
        // submit is guarded.
        val tracker = BrileBexClickTracker.getInstance(sdkInstance)
        val trackerSdkInstance = tracker.sdkInstance
        try {
            // Click tracking runs as a job on the SDK's task handler.
            trackerSdkInstance.taskHandler.submit(
                Job(
                    "TAG_CAMPAIGNS_CORE_CLICK_TRACK_PROCESS_JOB_ID",
                    false,
                    io.flutter.plugins.firebase.messaging.f_2(tracker, context, intentMetaData, 6)
                )
            )
        } catch (t: Throwable) {
            // If the submit fails, this intent's click is never tracked.
            trackerSdkInstance.logger.log(1, t, message = HandlerLogMessage(tracker, 4))
        }
    }

    fun migrateDatabase(
        sdkInstance: SdkInstance,
        previousDbAdapter: InteractionsDbAdapter,
        currentDbAdapter: InteractionsDbAdapter
    ) {
        // Reads come directly from previousDbAdapter, while writes go through the migrator's
        // activeDbAdapter.
        val storageMigrator = StorageMigrator(
            sdkInstance,
            previousDbAdapter,
            currentDbAdapter
        )

        // Declared outside the try so that finally can close it even when the query or a row read
        // throws.
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log(message = DatabaseMigrationLog(storageMigrator, 0))
            cursor = previousDbAdapter.query(
                "ULINK_DATA_POINTS",
                QueryParams(TableColumns.EVENT_META_COLUMNS, null)
            )
            // A null cursor or an empty table skips the loop, and the completion log still runs.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column indices follow EVENT_META_COLUMNS order.
                    val id = cursor.getInt(0)
                    val campaignInfo = cursor.getString(1)
                    val clickTime = cursor.getLong(2)
                    val debugMeta = cursor.getString(3)
                    val metaJson = cursor.getString(4)
                    val uLinkMetaEntity = BrileBexClickMetaEntity(
                        id,
                        campaignInfo,
                        clickTime,
                        debugMeta,
                        metaJson
                    )
                    // Rows are inserted one at a time. A throw part-way leaves the rows already
                    // copied in place and jumps to the failure log.
                    storageMigrator.activeDbAdapter.insert(
                        "ULINK_DATA_POINTS",
                        InAppController.clickMetaToContentValues(uLinkMetaEntity)
                    )
                } while (cursor.moveToNext())
            }

            // Reached only when every row has been copied without throwing.
            sdkInstance.logger.log(message = DatabaseMigrationLog(storageMigrator, 1))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = DatabaseMigrationLog(storageMigrator, 2))
        } finally {
            cursor?.close()
        }
    }

    override fun setup(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag setup(): " }

            // The same instance is registered with all three sources, so it receives events from
            // each of them.
            val appStatusListener = CardsSyncState(context, sdkInstance, 1)

            AppStatusHandler.getInstance(sdkInstance).addObserver(appStatusListener)

            NotifierProvider.getNotifier(sdkInstance).addObserver(appStatusListener)

            // If an earlier addObserver throws, the later ones are skipped and the listener stays
            // only partly registered.
            NotificationStateNotifier.getInstance(sdkInstance).addObserver(appStatusListener)
        } catch (e: Throwable) {
            // Logs at level 1 with the throwable, using the same tagged prefix as the start of
            // setup.
            sdkInstance.logger.log(1, e) { "$tag setup(): " }
        }
    }
}
