package core.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject

/**
 * The same object as a kotlinx JSON object, read back from its text.
 */
fun JSONObject.toJsonElement(): JsonObject = Json.parseToJsonElement(toString()).jsonObject
