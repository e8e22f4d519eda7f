package sdkstorage

import android.content.Context
import android.util.Base64
import core.model.SdkInstance
import java.security.SecureRandom

/**
 * The key that encrypts an SDK instance's stored fields: 32 characters, so its UTF-8 bytes make
 * an AES-256 key. It is made once per instance and kept in a plain preference file of its own: the
 * instance's preferences are cleared when storage encryption is switched on or off, and a key kept
 * there would go with them and leave what it encrypted unreadable.
 */
object KeyFactory {

    private const val PREFERENCE_NAME = "pref_moe_key"

    private const val KEY_PREFIX = "storage_encryption_key_"

    @Synchronized
    fun getKey(context: Context, sdkInstance: SdkInstance): String {
        val preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val keyName = KEY_PREFIX + sdkInstance.instanceMeta.instanceId
        preferences.getString(keyName, null)?.let { return it }
        // 24 random bytes are 32 characters in Base64.
        val bytes = ByteArray(24).also { SecureRandom().nextBytes(it) }
        val key = Base64.encodeToString(bytes, Base64.NO_WRAP)
        preferences.edit().putString(keyName, key).commit()
        return key
    }
}
