package storage

/**
 * A row of KEY_VALUE_STORE; id -1 marks an entity without a row yet.
 */
data class KeyValueEntity(
    val id: Long,
    val key: String,
    val value: String,
    val timestamp: Long
)
