package entity

/**
 * The trace of a crash already synced, as stored in SYNCED_CRASHES; id -1 marks an entity without
 * a row yet.
 */
data class SyncedCrashEntity(
    val id: Int,
    val trace: String,
    val syncedTime: Long
)
