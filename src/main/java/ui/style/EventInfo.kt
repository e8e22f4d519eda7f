package ui.style

import org.json.JSONObject

/**
 * The event that triggered a campaign, sent with the campaign's payload request: its attributes,
 * its name and the GMT time it was tracked at.
 */
class EventInfo(
    val attributes: JSONObject,
    val name: String,
    val time: String
) {

    override fun toString(): String {
        return "EventInfo(attributes=$attributes, name='$name', time='$time')"
    }
}
