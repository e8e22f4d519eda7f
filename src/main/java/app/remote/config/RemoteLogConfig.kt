package app.remote.config

/**
 * Log level (0 no log, 1 error .. 5 verbose) and whether logging is on, as given by the remote config.
 */
data class RemoteLogConfig(val logLevel: Int, val isLoggingEnabled: Boolean)
