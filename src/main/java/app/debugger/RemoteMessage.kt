package app.debugger

/**
 * Holds data that has to be sent for a single log item
 */
data class RemoteMessage(
    val message: String,
    val logData: List<LogData>,
    val errorString: String?
)
