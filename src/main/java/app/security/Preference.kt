/*
 * Every string passes through StorageEncryption on the way in and out, while longs and booleans
 * are stored as they are. Each write uses apply, so it returns at once.
 */
package app.security

import android.content.Context
import android.content.SharedPreferences
import core.model.SdkInstance
import security.StorageEncryption

/**
 * The shared preferences of one SDK instance. With storage encryption on they live in their own
 * file and string values are kept encrypted.
 */
class Preference(private val context: Context, private val sdkInstance: SdkInstance) {

    /**
     * The file is chosen once here, so turning encryption on or off later does not move this
     * object to the other file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        if (StorageEncryption.isEncryptionEnabled(sdkInstance)) "pref_moe_encrypted" else "pref_moe",
        Context.MODE_PRIVATE
    )

    fun getString(key: String, defaultValue: String?): String? {
        // A missing key returns the default as it is, without passing it to decrypt.
        val value = preferences.getString(key, null) ?: return defaultValue
        return StorageEncryption.decrypt(context, value, sdkInstance)
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, StorageEncryption.encrypt(context, value, sdkInstance)).apply()
    }

    /**
     * Only strings go through StorageEncryption; longs and booleans are stored and read unchanged.
     */
    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun removeKey(key: String) {
        preferences.edit().remove(key).apply()
    }
}
