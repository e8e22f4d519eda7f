/*
 * Reads and updates rows of the MESSAGES table through the CardTemplate in localRepository,
 * reaching the database through its dataAccessor. loadMessages runs one query and hands the
 * positioned cursor to the repository's marshaller to build CampaignMessage objects. markClicked
 * writes a single column through the adapter's writable database. Both methods catch every
 * Throwable and log it through the repository's sdkInstance logger, so callers get an empty list
 * or -1 instead of an exception.
 */
package app.messages

import android.content.ContentValues
import android.database.Cursor
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import db.query.QueryParams
import app.inbox2.LocalRepositoryLogger
import logging.Logger2
import inbox.model.CampaignMessage
import app.card.CardTemplate
import db.schema.TableColumns
import app.wrapper.WhereClause
import app.storage.AdapterLogMessage

class MessageRepository(val localRepository: CardTemplate) {

    // Messages with an empty tag, newest first; an empty list if nothing is stored or the query fails.
    fun loadMessages(): List<CampaignMessage> {
        val repository = localRepository
        var cursor: Cursor? = null
        try {
            // The selection binds an empty string to msg_tag, so rows with any other tag are
            // skipped; a larger gtime sorts earlier.
            cursor = repository.dataAccessor.dbAdapter.query(
                "MESSAGES",
                QueryParams(
                    TableColumns.MESSAGE_LOG_COLUMNS,
                    WhereClause(1, "msg_tag = ? ", arrayOf("")),
                    orderBy = "gtime DESC"
                )
            )
            // moveToFirst is false on an empty result, which skips the marshaller, and on success
            // the marshaller starts with the cursor already on the first row.
            if (cursor != null && cursor.moveToFirst()) {
                return repository.marshaller.parseCampaignList(cursor)
            }
            return emptyList()
        } catch (t: Throwable) {
            repository.sdkInstance.logger.log(1, t, message = LocalRepositoryLogger(repository, 3))
            return emptyList()
        } finally {
            // Runs on every exit, including the returns inside try and catch; cursor is still null
            // if query threw before it was assigned.
            cursor?.close()
        }
    }

    // Sets the clicked flag of the stored message; returns the number of updated rows, or -1 on failure.
    fun markClicked(message: CampaignMessage): Int {
        val repository = localRepository
        val id = message.id
        // Stays -1 when any step before or inside update throws, since only a completed update
        // assigns it.
        var rowsUpdated = -1
        try {
            val values = ContentValues()
            values.put("msgclicked", 1)
            val dbAdapter = repository.dataAccessor.dbAdapter
            val whereArgs = arrayOf(id.toString())
            val database = dbAdapter.dbHandler
            // Update failures are logged here through Logger2 and leave rowsUpdated at -1; the
            // outer catch only sees failures while building values or reaching the adapter.
            try {
                val writableDatabase = database.databaseHelper.writableDatabase
                // Matches on _id bound as a string; gives 0 when no row has that id.
                rowsUpdated = SQLiteInstrumentation.update(writableDatabase, "MESSAGES", values, "_id = ? ", whereArgs)
            } catch (t: Throwable) {
                Logger2.print(1, t, message = AdapterLogMessage(database, 0))
            }
        } catch (t: Throwable) {
            repository.sdkInstance.logger.log(1, t, message = LocalRepositoryLogger(repository, 1))
        }
        return rowsUpdated
    }
}
