/*
 * Holds a configuration API response as a single String field named data.
 */
package app.config

data class ConfigApiResponseData(
    val data: String
)
