package database

import android.content.ContentValues
import app.storage.AdapterLogMessage
import app.storage.DatabaseHelper
import app.wrapper.WhereClause
import logging.Logger2

/**
 * Inserts and deletes rows through one database helper. Failures are logged and reported as -1,
 * so callers can tell them from 0 rows.
 */
class DatabaseAdapter(val databaseHelper: DatabaseHelper) {

    /**
     * Returns the new row id, or -1 if the row was not inserted.
     */
    fun insert(tableName: String, contentValues: ContentValues): Long {
        try {
            return databaseHelper.writableDatabase.insert(tableName, null, contentValues)
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(this, 1))
            return -1L
        }
    }

    /**
     * Returns the number of rows deleted. A null whereClause deletes every row of the table.
     */
    fun delete(tableName: String, whereClause: WhereClause?): Int {
        try {
            return databaseHelper.writableDatabase.delete(tableName, whereClause?.selection, whereClause?.selectionArgs)
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(this, 3))
            return -1
        }
    }
}
