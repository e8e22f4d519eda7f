package encryptedstorage

/**
 * A key-value store of preferences. Reads give the default for a missing key or a value of
 * another type.
 */
interface SecurePreferences {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getInt(key: String, defaultValue: Int): Int

    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String, defaultValue: String?): String?

    fun getStringSet(key: String, defaultValue: Set<*>): Set<*>

    fun putBoolean(key: String, value: Boolean)

    fun putFloat(key: String, value: Float)

    // The value comes before the key here, unlike the other writers.
    fun putInt(value: Int, key: String)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String)

    fun putStringSet(key: String, stringSet: Set<*>)

    fun remove(key: String)
}
