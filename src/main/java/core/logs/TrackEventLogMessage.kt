package core.logs

/** Log texts of the event write; [kind] picks the text. */
class TrackEventLogMessage(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        12 -> "Core_DataUtils writeDataPointToStorage(): SDK not initialised, cannot write data point to storage"
        else -> "Core_DataUtils writeDataPointToStorage(): User Deletion is in progress, Cannot Write Data Point To Storage"
    }
}
