package migration

import ad.database.EntityMapper
import android.content.Context
import android.database.Cursor
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance
import db.query.QueryParams
import db.schema.TableColumns

/**
 * Copies the in-app tables of the unencrypted database into the encrypted one. Rows are read
 * through the unencrypted instance's mapper and written through the encrypted instance's one, so
 * each field is decrypted with the old settings and encrypted with the new.
 */
internal class ActionHandler(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    private val encryptedSdkInstance: SdkInstance,
    private val unencryptedDbAdapter: InteractionsDbAdapter,
    private val encryptedDbAdapter: InteractionsDbAdapter
) {

    private val unencryptedMapper = EntityMapper(context, unencryptedSdkInstance, 0)

    private val encryptedMapper = EntityMapper(context, encryptedSdkInstance, 0)

    /**
     * Each table is copied on its own, so a failing table is logged and the others are still
     * copied.
     */
    fun execute() {
        encryptedSdkInstance.logger.log { "InAppDatabaseMigrator execute() : will migrate in-app tables" }
        copy("INAPP_V3", TableColumns.CAMPAIGN_COLUMNS) {
            encryptedMapper.campaignEntityToContentValues(unencryptedMapper.cursorToCampaignEntity(it))
        }
        copy("INAPP_STATS", TableColumns.REQUEST_COLUMNS) {
            encryptedMapper.statEntityToContentValues(unencryptedMapper.cursorToStatEntity(it))
        }
        copy("TEST_INAPP_EVENTS", TableColumns.CAMPAIGN_LOG_COLUMNS) {
            encryptedMapper.eventEntityToContentValues(unencryptedMapper.cursorToEventEntity(it))
        }
        copy("TEST_INAPP_BATCH_DATA", TableColumns.BID_BATCH_COLUMNS) {
            encryptedMapper.batchEntityToContentValues(unencryptedMapper.cursorToBatchEntity(it))
        }
        encryptedSdkInstance.logger.log { "InAppDatabaseMigrator execute() : migration completed" }
    }

    private fun copy(tableName: String, columns: Array<String>, toContentValues: (Cursor) -> android.content.ContentValues) {
        var cursor: Cursor? = null
        try {
            cursor = unencryptedDbAdapter.query(tableName, QueryParams(columns, null))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    encryptedDbAdapter.insert(tableName, toContentValues(cursor))
                } while (cursor.moveToNext())
            }
        } catch (t: Throwable) {
            encryptedSdkInstance.logger.log(1, t) { "InAppDatabaseMigrator copy() : $tableName" }
        } finally {
            cursor?.close()
        }
    }
}
