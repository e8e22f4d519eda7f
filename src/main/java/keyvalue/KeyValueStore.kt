package keyvalue

import android.content.ContentValues
import android.content.Context
import app.storage.InteractionsDbAdapter
import app.wrapper.WhereClause
import core.model.SdkInstance
import security.StorageEncryption

/**
 * Values kept by key in the KEY_VALUE_STORE table, one row per key. Values are encrypted when
 * storage encryption is on.
 */
class KeyValueStore(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val dbAdapter: InteractionsDbAdapter
) {

    /**
     * Replaces the row of key when there is one, else adds it. Failures are logged and the value
     * is not kept.
     */
    fun putString(key: String, value: String) {
        try {
            val contentValues = ContentValues().apply {
                put("key", key)
                put("value", StorageEncryption.encrypt(context, value, sdkInstance))
                put("timestamp", System.currentTimeMillis())
            }
            if (dbAdapter.update(TABLE_NAME, contentValues, WhereClause("key = ?", arrayOf(key))) <= 0) {
                dbAdapter.insert(TABLE_NAME, contentValues)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "KeyValueStore putString(): failed for key: $key" }
        }
    }

    fun delete(key: String) {
        try {
            dbAdapter.delete(TABLE_NAME, WhereClause("key = ?", arrayOf(key)))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "KeyValueStore delete(): failed for key: $key" }
        }
    }

    private companion object {
        const val TABLE_NAME = "KEY_VALUE_STORE"
    }
}
