package storage

import app.security.Preference
import app.storage.InteractionsDbAdapter
import keyvalue.KeyValueStore

/**
 * Groups the preference, interactions database adapter and key-value store so callers receive them
 * together.
 */
class LocalStore(
    val preference: Preference,
    val dbAdapter: InteractionsDbAdapter,
    val keyValueStore: KeyValueStore
)
