/*
 * Keeps typed values in one SharedPreferences file picked when the store is built, and saves each
 * change in the background through apply. Strings are encrypted on write and decrypted on read
 * with StorageEncryption whenever an SDK instance is given; every other type is stored as it
 * comes. The file name is read only at construction, so a store built before the instance's
 * encryption setting changes keeps its old file until a new store is built.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import core.model.SdkInstance
import encryptedstorage.SecurePreferences
import security.StorageEncryption

/**
 * Preferences kept in one shared preferences file. With an SDK instance the file and the string
 * encryption follow that instance, as in app.security.Preference; without one they are the plain
 * SDK-wide file.
 */
class SharedPreferencesStore(private val context: Context, private val sdkInstance: SdkInstance?) : SecurePreferences {

    /**
     * An encrypted instance gets "pref_moe_encrypted"; an instance without encryption, and the
     * SDK-wide store, get "pref_moe". Strings of an instance still pass through StorageEncryption
     * either way.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        if (sdkInstance != null && StorageEncryption.isEncryptionEnabled(sdkInstance)) "pref_moe_encrypted" else "pref_moe",
        Context.MODE_PRIVATE
    )

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun getString(key: String, defaultValue: String?): String? {
        // The read uses a null default so that a missing key returns defaultValue untouched; only
        // a value that was actually stored goes to decrypt.
        val value = preferences.getString(key, null) ?: return defaultValue
        return if (sdkInstance == null) value else StorageEncryption.decrypt(context, value, sdkInstance)
    }

    override fun getStringSet(key: String, defaultValue: Set<*>): Set<*> =
        preferences.getStringSet(key, null) ?: defaultValue

    /**
     * apply updates the in-memory copy at once and writes the file later, so a read right after a
     * put already sees the new value.
     */
    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).apply()
    }

    override fun putInt(value: Int, key: String) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    override fun putString(key: String, value: String) {
        // The encrypted text is what lands in the file; getString reverses it for the same
        // instance.
        val stored = if (sdkInstance == null) value else StorageEncryption.encrypt(context, value, sdkInstance)
        preferences.edit().putString(key, stored).apply()
    }

    override fun putStringSet(key: String, stringSet: Set<*>) {
        // Each element is cast into a fresh HashSet of String, so a non-String element throws
        // ClassCastException before anything is written.
        preferences.edit().putStringSet(key, stringSet.mapTo(HashSet()) { it as String }).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
