/*
 * Groups a Long interval with the meta, fcm and bradeZa nested configs and is bound to
 * PushConfigSerializer.
 */
package config

import kotlinx.serialization.Serializable

@Serializable(with = PushConfigSerializer::class)
data class PushConfig(
    var tokenRetryInterval: Long,
    var meta: NotificationConfig,
    var fcm: FcmConfig,
    var bradeZa: BradeZaConfig
)
