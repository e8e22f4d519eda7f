/*
 * Holds an error code and message plus a flag for a parsing exception.
 */
package app.inapp2

internal data class CampaignError(
    val code: Int,
    val message: String,
    val hasParsingException: Boolean
)
