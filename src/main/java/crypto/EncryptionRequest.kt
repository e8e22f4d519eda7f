package crypto

/**
 * None of the arguments are declared as properties, so none are stored.
 */
internal class EncryptionRequest(algorithm: CryptoAlgorithm, cryptographyType: CipherMode, key: ByteArray, text: String)
