/*
 * Supplies the AES key for the encrypted preferences, or a fixed log text for every other kind.
 * Key lookup loads the Android key store and reads the alias's entry; when none exists, it
 * generates a 256-bit GCM key with no padding under that same alias, so later calls find the
 * stored key.
 */
package encryptedstorage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import inapp.component.ComponentHolder
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Kind 0 gives the secret key of the encrypted preferences: read from the Android key store under
 * the holder's alias, made there on first use. Every other kind is a log text of a failed read or
 * write.
 */
class EncryptedStorageLambda(val storage: ComponentHolder, val kind: Int) : () -> Any? {

    /**
     * Each kind 0 call goes back to the key store, because this object caches nothing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> secretKey()
        1 -> "Core_EncryptedSharedPreferences getLong() : "
        2 -> "Core_EncryptedSharedPreferences putFloat() : "
        3 -> "Core_EncryptedSharedPreferences putString() : "
        4 -> "Core_EncryptedSharedPreferences getString() : "
        5 -> "Core_EncryptedSharedPreferences getStringSet() : "
        6 -> "Core_EncryptedSharedPreferences putInt() : "
        7 -> "Core_EncryptedSharedPreferences putBoolean() : "
        8 -> "Core_EncryptedSharedPreferences putStringSet() : "
        9 -> "Core_EncryptedSharedPreferences getInt() : "
        10 -> "Core_EncryptedSharedPreferences getBoolean() : "
        else -> "Core_EncryptedSharedPreferences putLong() : "
    }

    private fun secretKey(): SecretKey {
        // The holder's first value must be a String, or this cast throws ClassCastException.
        val alias = storage.first as String
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The key store must be loaded before it is read; the Android key store takes no stream or
        // password.
        keyStore.load(null)
        // A missing alias yields null, and the nullable cast lets that null reach the generation
        // path.
        val entry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry?
        if (entry != null) {
            return entry.secretKey
        }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        // The generated key is kept in the key store under the alias.
        return generator.generateKey()
    }
}
