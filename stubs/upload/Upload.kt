// Stand-ins for the transport runtime's Uploader, WorkInitializer, SchedulerConfig and AlarmManagerScheduler (renamed).
package upload

import android.content.Context
import eventstore.EventStore
import scheduling.EventScheduler

interface EventUploader

interface WorkSetup

interface ScheduleConfig

class AlarmEventScheduler(
    @JvmField val context: Context,
    @JvmField val eventStore: EventStore,
    @JvmField val config: ScheduleConfig
) : EventScheduler
