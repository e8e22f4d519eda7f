/*
 * Creates the SDK instance's interactions database at schema version 1 through SQLiteOpenHelper.
 * SQLiteOpenHelper calls onCreate when the file has no version yet, and onUpgrade only when the
 * stored version is lower than DATABASE_VERSION. Table creation runs the fixed statement list in
 * order, and upgrades change nothing.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.model.SdkInstance

/**
 * Opens the interactions database of one SDK instance and creates its tables. Column names and
 * their order follow db.schema.TableColumns, which the cursor mappers read by position.
 */
class DatabaseHelper(
    context: Context,
    databaseName: String,
    private val sdkInstance: SdkInstance
) : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement throws, no table is
     * kept and the version stays unset, and the next open tries again from the start.
     */
    override fun onCreate(db: SQLiteDatabase) {
        sdkInstance.logger.log { "DatabaseHelper onCreate(): creating tables in $databaseName" }
        // No statement references another table, so the order only sets the creation sequence; IF
        // NOT EXISTS keeps a repeated run from failing on a table that is already there.
        for (statement in CREATE_STATEMENTS) {
            db.execSQL(statement)
        }
    }

    /**
     * There is only one schema version, so there is nothing to upgrade from.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Raising DATABASE_VERSION would bring existing files here, and they would keep their
        // current tables since nothing is created or altered.
        sdkInstance.logger.log { "DatabaseHelper onUpgrade(): $oldVersion -> $newVersion, nothing to do" }
    }

    private companion object {
        /**
         * Passed to SQLiteOpenHelper as the schema version; a file stored with a higher version
         * makes the default onDowngrade throw on open.
         */
        const val DATABASE_VERSION = 1

        /**
         * Columns with a DEFAULT take that value when an insert leaves them out: msgclicked,
         * retry_count and is_pinned get 0, and the INAPP_STATS version column gets 1.
         */
        val CREATE_STATEMENTS = arrayOf(
            "CREATE TABLE IF NOT EXISTS DATAPOINTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT)",
            "CREATE TABLE IF NOT EXISTS MESSAGES (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, msg TEXT, msgclicked INTEGER DEFAULT 0, msgttl INTEGER, msg_tag TEXT, campaign_id TEXT)",
            "CREATE TABLE IF NOT EXISTS USERATTRIBUTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, attribute_name TEXT, attribute_value TEXT)",
            "CREATE TABLE IF NOT EXISTS BATCH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT, retry_count INTEGER DEFAULT 0, retry_reason TEXT)",
            "CREATE TABLE IF NOT EXISTS ATTRIBUTE_CACHE (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, last_tracked_time INTEGER, datatype TEXT, attribute_level TEXT)",
            "CREATE TABLE IF NOT EXISTS KEY_VALUE_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, timestamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS CRASH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, trace TEXT, crash_time INTEGER, crash_id TEXT)",
            "CREATE TABLE IF NOT EXISTS SYNCED_CRASHES (_id INTEGER PRIMARY KEY AUTOINCREMENT, trace TEXT, synced_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS CUSTOM_DEVICE_ATTRIBUTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, tracked_time INTEGER, datatype TEXT, sync_status INTEGER)",
            "CREATE TABLE IF NOT EXISTS INAPP_V3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, type TEXT, status TEXT, state TEXT, priority INTEGER, last_updated_time INTEGER, template_type TEXT, deletion_time INTEGER, last_received_time INTEGER, campaign_meta TEXT)",
            "CREATE TABLE IF NOT EXISTS TRIGGERED_CAMPAIGN_PATHS (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, module TEXT, trigger_campaign_path TEXT, primary_event_time INTEGER, campaign_expiry_time INTEGER, time_for_secondary_event INTEGER, last_primary_event TEXT)",
            "CREATE TABLE IF NOT EXISTS ULINK_DATA_POINTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_info TEXT, event_timestamp INTEGER, debug_meta TEXT, meta TEXT)",
            "CREATE TABLE IF NOT EXISTS CARDS (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_id TEXT, category TEXT, campaign_state TEXT, visibility_status TEXT, last_updated_time INTEGER, campaign_payload TEXT, is_pinned INTEGER DEFAULT 0, deletion_time INTEGER, is_new_card INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, priority INTEGER)",
            "CREATE TABLE IF NOT EXISTS INAPP_STATS (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, request_id TEXT, payload TEXT, version INTEGER DEFAULT 1)",
            "CREATE TABLE IF NOT EXISTS TEST_INAPP_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT, campaign_id TEXT)",
            "CREATE TABLE IF NOT EXISTS TEST_INAPP_BATCH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT, bid TEXT)"
        )
    }
}
