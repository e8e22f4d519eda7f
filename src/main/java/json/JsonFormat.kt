package json

import kotlinx.serialization.json.Json

/**
 * The JSON format stored payloads are written and read with.
 */
object JsonFormat {
    val default: Json = Json.Default
}
