package app.debugger

/**
 * Holds mapping for log details as key-value pair
 */
data class LogData(
    val key: String,
    val value: String
)
