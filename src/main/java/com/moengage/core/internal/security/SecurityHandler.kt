package com.moengage.core.internal.security

import android.util.Base64
import crypto.CipherMode
import crypto.CryptoAlgorithm
import crypto.CryptoResult
import crypto.EncryptionRequest
import crypto.ModuleResult
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts and decrypts text with AES-256 in GCM mode. The encrypted form is Base64 of the
 * 12-byte IV followed by the cipher text and its tag, so every encryption of the same text
 * differs.
 */
class SecurityHandler {

    /**
     * Only AES_256_GCM is supported; any other algorithm, a key that is not 32 bytes long, or text
     * that does not decrypt gives FAILURE.
     */
    internal fun cryptoText(request: EncryptionRequest): CryptoResult {
        return try {
            if (request.algorithm != CryptoAlgorithm.AES_256_GCM || request.key.size != 32) {
                return CryptoResult(ModuleResult.FAILURE, "")
            }
            val secretKey = SecretKeySpec(request.key, "AES")
            val text = when (request.cryptographyType) {
                CipherMode.ENCRYPT -> encryptUsingSecretKey(secretKey, request.text.toByteArray(Charsets.UTF_8))
                CipherMode.DECRYPT -> String(decryptUsingSecretKey(secretKey, request.text), Charsets.UTF_8)
            }
            CryptoResult(ModuleResult.SUCCESS, text)
        } catch (t: Throwable) {
            CryptoResult(ModuleResult.FAILURE, "")
        }
    }

    fun encryptUsingSecretKey(secretKey: SecretKey, bytes: ByteArray): String {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(bytes), Base64.NO_WRAP)
    }

    fun decryptUsingSecretKey(secretKey: SecretKey, encryptedText: String): ByteArray {
        val data = Base64.decode(encryptedText, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH))
        return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_LENGTH = 12
        const val TAG_LENGTH_BITS = 128
    }
}
