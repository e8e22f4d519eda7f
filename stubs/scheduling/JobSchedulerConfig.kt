// Stand-ins for the transport runtime's SchedulerConfig, its ConfigValue and Flag (renamed).
package scheduling

import eventpriority.EventPriority
import upload.ScheduleConfig

class JobConfig(
    @JvmField val delta: Long,
    @JvmField val maxAllowedDelay: Long,
    @JvmField val flags: Set<JobConstraint>
)

enum class JobConstraint {
    DEVICE_IDLE
}

class JobSchedulerConfig(
    @JvmField val clock: Any,
    @JvmField val values: Map<EventPriority, JobConfig>
) : ScheduleConfig
