/*
 * Holds an analytics session timeout and a set of source identifier strings.
 */
package app.remote.config

data class RemoteAnalyticsConfig(val sessionTimeout: Long, val sourceIdentifiers: Set<String>)
