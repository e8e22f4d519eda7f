package crypto

/**
 * The arguments are properties, so the security handler can read what to do with which key.
 */
internal class EncryptionRequest(val algorithm: CryptoAlgorithm, val cryptographyType: CipherMode, val key: ByteArray, val text: String)
