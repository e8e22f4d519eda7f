/*
 * Wraps one SDK instance's interactions database. At construction it picks an encrypted or plain
 * database name from the instance's storage security config. insert and delete forward to
 * DatabaseAdapter. update, query and getRowCount work on the helper's database directly. Those
 * three catch any Throwable, log it with a numbered AdapterLogMessage, and return a sentinel: -1
 * for update and count, null for query. insertAll inserts rows one at a time inside a single try.
 */
package app.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import app.wrapper.WhereClause
import db.query.QueryParams
import database.DatabaseAdapter
import core.model.SdkInstance
import logging.Logger2

class InteractionsDbAdapter(
    context: Context,
    sdkInstance: SdkInstance
) {
    /**
     * Assigned once in init, and every operation below goes through it or its databaseHelper.
     */
    private val dbAdapter: DatabaseAdapter

    /** The adapter over this instance's database, for closing it after a migration. */
    val dbHandler: DatabaseAdapter
        get() = dbAdapter

    init {
        val isEncrypted = sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled
        // The encryption flag selects the database name, so toggling it makes this adapter open a
        // differently named database.
        val name = if (isEncrypted) {
            "MOEInteractions_Encrypted"
        } else {
            "MOEInteractions"
        }
        dbAdapter = DatabaseAdapter(
            DatabaseHelper(
                context,
                name ,
                sdkInstance
            )
        )
    }

    /**
     * Return value and failure behaviour are whatever DatabaseAdapter.insert provides.
     */
    fun insert(tableName: String, contentValue: ContentValues): Long {
        return dbAdapter.insert(tableName, contentValue)
    }

    /**
     * With a null whereClause, selection and args are null, and SQLite then updates every row in
     * the table. The result is the number of rows affected, or -1 after an error is logged.
     */
    fun update(tableName: String, contentValue: ContentValues, whereClause: WhereClause?): Int {
        try {
            val writableDatabase = dbAdapter.databaseHelper.writableDatabase
            val selection = whereClause?.selection
            val selectionArgs = whereClause?.selectionArgs
            return SQLiteInstrumentation.update(writableDatabase, tableName, contentValue, selection, selectionArgs)
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(dbAdapter, 0))
            return -1
        }
    }

    fun query(tableName: String, queryParams: QueryParams): Cursor? {
        try {
            val writableDatabase = dbAdapter.databaseHelper.writableDatabase
            val whereClause = queryParams.whereClause
            val selection = whereClause?.selection
            val selectionArgs = whereClause?.selectionArgs
            // -1 means no limit
            val limit = if (queryParams.limit != -1) queryParams.limit.toString() else null
            // groupBy and having are always null. The caller owns the returned cursor and must
            // close it. A null result signals an error, not an empty table.
            return SQLiteInstrumentation.query(
                writableDatabase,
                tableName,
                queryParams.projection,
                selection,
                selectionArgs,
                null,
                null,
                queryParams.orderBy,
                limit
            )
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(dbAdapter, 2))
            return null
        }
    }

    /**
     * A null whereClause is forwarded unchanged to DatabaseAdapter.
     */
    fun delete(tableName: String, whereClause: WhereClause?): Int {
        return dbAdapter.delete(tableName, whereClause)
    }

    fun getRowCount(tableName: String): Long {
        try {
            // An empty table yields 0, so -1 only ever marks a logged error.
            return DatabaseUtils.queryNumEntries(dbAdapter.databaseHelper.readableDatabase, tableName)
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(dbAdapter, 4))
            return -1L
        }
    }

    /**
     * No transaction is opened here. If any insert throws, the loop ends there, rows already
     * inserted remain, and the error is only logged.
     */
    fun insertAll(tableName: String, contentValues: ArrayList<ContentValues>){
        try {
            for (values in contentValues) {
                dbAdapter.insert(tableName, values)
            }
        } catch (e: Throwable) {
            Logger2.print(1, e, message = AdapterLogMessage(dbAdapter, 5))
        }
    }
}
