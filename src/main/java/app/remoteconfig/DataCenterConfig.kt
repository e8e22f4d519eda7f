package app.remoteconfig

/**
 * The data center the remote config names; null when it names none.
 */
data class DataCenterConfig(val dataCenter: String?)
