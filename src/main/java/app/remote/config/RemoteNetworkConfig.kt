package app.remote.config

/**
 * Whether request bodies may be sent gzip-compressed.
 */
data class RemoteNetworkConfig(val isGzipEnabled: Boolean)
