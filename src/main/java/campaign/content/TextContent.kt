/*
 * Immutable holder that groups a title, a message and a summary as CharSequence values.
 */
package campaign.content

data class TextContent(
    val title: CharSequence,
    val message: CharSequence,
    val summary: CharSequence,
)
