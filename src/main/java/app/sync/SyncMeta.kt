package app.sync

import core.reporting.SyncTrigger

/** A data sync to schedule: its delay in seconds, type (also the unique work name), trigger and extra input. */
data class SyncMeta(
    val delay: Long,
    val syncType: String,
    val trigger: SyncTrigger,
    val extras: Map<String, Any> = emptyMap()
)
