/*
 * Reads the stored inbox messages of one SDK instance. init builds a local store over a new
 * interactions database adapter. Each query method opens a cursor on the MESSAGES table, derives
 * its result and closes the cursor in finally. Any failure is logged and yields an empty list or
 * zero.
 */
package app.card

import android.content.Context
import android.database.Cursor
import app.inbox2.CampaignDao
import app.inbox2.LocalRepositoryLogger
import app.security.Preference
import app.storage.InteractionsDbAdapter
import app.wrapper.WhereClause
import core.model.SdkInstance
import db.query.QueryParams
import db.schema.TableColumns
import inbox.model.CampaignMessage
import keyvalue.KeyValueStore
import storage.LocalStore

/**
 * The inbox messages an SDK instance keeps in its MESSAGES table.
 */
class CardTemplate(val context: Context, val sdkInstance: SdkInstance) {

    val dataAccessor: LocalStore

    /**
     * Parses the cursor rows into CampaignMessage objects for fetchAllMessages.
     */
    val marshaller = CampaignDao(context, sdkInstance, 0)

    init {
        val dbAdapter = InteractionsDbAdapter(context, sdkInstance)
        dataAccessor = LocalStore(Preference(context, sdkInstance), dbAdapter, KeyValueStore(context, sdkInstance, dbAdapter))
    }

    /**
     * Every stored message, newest first; an empty list if nothing is stored or the query fails.
     */
    fun fetchAllMessages(): List<CampaignMessage> {
        var cursor: Cursor? = null
        try {
            cursor = dataAccessor.dbAdapter.query(
                "MESSAGES",
                QueryParams(TableColumns.MESSAGE_LOG_COLUMNS, null, orderBy = "gtime DESC")
            )
            // With no rows moveToFirst returns false, so parsing is skipped and the empty list is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                return marshaller.parseCampaignList(cursor)
            }
            return emptyList()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = LocalRepositoryLogger(this, 2))
            return emptyList()
        } finally {
            // Runs on every path, including both early returns and the catch, so no cursor is left
            // open.
            cursor?.close()
        }
    }

    /**
     * The number of stored messages not clicked yet; 0 if the query fails.
     */
    fun getUnseenMessageCount(): Long {
        var cursor: Cursor? = null
        try {
            cursor = dataAccessor.dbAdapter.query(
                "MESSAGES",
                QueryParams(arrayOf("_id"), WhereClause("msgclicked = ? ", arrayOf("0")))
            )
            // Only _id is fetched because just the row count matters; for example, three rows with
            // msgclicked 0 give 3, and a null cursor gives 0.
            return cursor?.count?.toLong() ?: 0L
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, message = LocalRepositoryLogger(this, 5))
            return 0L
        } finally {
            cursor?.close()
        }
    }
}
