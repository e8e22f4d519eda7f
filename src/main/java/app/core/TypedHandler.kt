package app.core

/**
 * The remote push config: the interval, in seconds, between message syncs and the device makers
 * the push token logic is allowed on.
 */
data class TypedHandler(val messageSyncInterval: Long, val whitelistedOems: Set<String>)
