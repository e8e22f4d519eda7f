package entity

/**
 * A crash waiting to be synced, as stored in CRASH_DATA; id -1 marks an entity without a row yet.
 */
data class CrashDataEntity(
    val id: Int,
    val crashId: String,
    val crashTime: Long,
    val trace: String
)
