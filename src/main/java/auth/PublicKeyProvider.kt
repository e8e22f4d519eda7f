package auth

/**
 * Provides the public key a token's kid names, fetched as a JSON object of keys; the fetch itself
 * runs as sdk.startup.SdkStartupTask kind 1, which logs its failures under this class's name.
 */
class PublicKeyProvider
