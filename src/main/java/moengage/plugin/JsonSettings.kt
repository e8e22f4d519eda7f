package moengage.plugin

import kotlinx.serialization.json.JsonBuilder

/**
 * Receiver block run on a JsonBuilder; it only sets ignoreUnknownKeys and explicitNulls.
 */
val jsonSettings: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    explicitNulls = false
}
