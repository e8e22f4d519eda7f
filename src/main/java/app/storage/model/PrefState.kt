package app.storage.model

/**
 * Where an instance's preferences are kept: the plain file, the first encrypted store, or the
 * current one. Saved by name.
 */
enum class PrefState {
    NON_ENCRYPTED,
    ENCRYPTED_V1,
    ENCRYPTED_V2
}
