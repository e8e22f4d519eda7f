package app.storage.model

/**
 * Whether the interactions database of an instance is encrypted. Saved by ordinal, so the order
 * of the constants must not change.
 */
enum class EncryptionState {
    NON_ENCRYPTED,
    ENCRYPTED
}
