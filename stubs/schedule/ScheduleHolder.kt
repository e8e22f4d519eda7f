// Stand-in for the media player's scheduled task holder: its flusher and guard.
package schedule

class ScheduleHolder(val flusher: Any?, val guard: Any?)
