/*
 * One log record: a type, a time string and its remote message.
 */
package app.debugger

class LogEntry(
    val logType: String,
    val time: String,
    val remoteMessage: RemoteMessage
)
