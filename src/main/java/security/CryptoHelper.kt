/*
 * Builds one SecurityHandler through SecurityDepInjection on first use and sends it encrypt and
 * decrypt requests. When no handler exists, both operations throw SecurityModuleMissingException.
 */
package security

import com.moengage.core.internal.security.SecurityHandler
import crypto.CipherMode
import crypto.CryptoAlgorithm
import crypto.CryptoResult
import crypto.EncryptionRequest
import exceptions.SecurityModuleMissingException

object CryptoHelper {

    /**
     * The default lazy mode is synchronized, so the factory runs at most once; a null result is
     * cached as well, and later calls never retry it.
     */
    private val handler: SecurityHandler? by lazy {
        SecurityDepInjection.createSecurityHandler()
    }

    fun getSecurityHandler(): SecurityHandler? = handler

    fun encrypt(algorithm: CryptoAlgorithm, key: ByteArray, text: String): CryptoResult {
        val securityHandler = getSecurityHandler()
            ?: throw SecurityModuleMissingException("Security Module Not integrated")
        // Encrypt and decrypt differ only in the CipherMode placed in the request.
        return securityHandler.cryptoText(EncryptionRequest(algorithm, CipherMode.ENCRYPT, key, text))
    }

    fun decrypt(algorithm: CryptoAlgorithm, key: ByteArray, text: String): CryptoResult {
        val securityHandler = getSecurityHandler()
            ?: throw SecurityModuleMissingException("Security Module Not integrated")
        return securityHandler.cryptoText(EncryptionRequest(algorithm, CipherMode.DECRYPT, key, text))
    }
}
