package crypto

/**
 * What the security handler returns for a request: SUCCESS with the encrypted or decrypted text,
 * otherwise FAILURE and an empty text.
 */
class CryptoResult(val result: ModuleResult, val text: String)
