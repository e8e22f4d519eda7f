package security

import android.content.Context
import core.model.SdkInstance
import crypto.CryptoAlgorithm
import crypto.ModuleResult
import sdkstorage.KeyFactory

/**
 * Encrypts and decrypts stored fields of an SDK instance through CryptoHelper. With storage
 * encryption off in the instance's configuration, text passes through unchanged.
 */
object StorageEncryption {

    fun isEncryptionEnabled(sdkInstance: SdkInstance): Boolean =
        sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled

    /**
     * Throws IllegalStateException when the text could not be encrypted, so nothing is stored in
     * plain text by mistake.
     */
    fun encrypt(context: Context, text: String, sdkInstance: SdkInstance): String {
        if (!isEncryptionEnabled(sdkInstance)) return text
        val result = CryptoHelper.encrypt(CryptoAlgorithm.AES_256_GCM, KeyFactory.getKey(context, sdkInstance).toByteArray(Charsets.UTF_8), text)
        if (result.result != ModuleResult.SUCCESS) throw IllegalStateException("StorageEncryption encrypt(): failed")
        return result.text
    }

    /**
     * Throws IllegalStateException when the text could not be decrypted, e.g. a value written with
     * another key.
     */
    fun decrypt(context: Context, text: String, sdkInstance: SdkInstance): String {
        if (!isEncryptionEnabled(sdkInstance)) return text
        val result = CryptoHelper.decrypt(CryptoAlgorithm.AES_256_GCM, KeyFactory.getKey(context, sdkInstance).toByteArray(Charsets.UTF_8), text)
        if (result.result != ModuleResult.SUCCESS) throw IllegalStateException("StorageEncryption decrypt(): failed")
        return result.text
    }
}
