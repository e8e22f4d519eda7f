package core.model

import org.json.JSONObject

/**
 * A tracked event: its name and attributes.
 */
data class Event(val name: String, val attributes: JSONObject)
