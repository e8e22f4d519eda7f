package storage

import encryptedstorage.SecurePreferences

/**
 * The preferences of a local repository, as its callers reach them through the repository.
 */
class PreferenceStore(val preferences: SecurePreferences)
