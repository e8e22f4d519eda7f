/*
 * Models a node in an event graph with its type, optional attributes, a mutable match flag and
 * insertion-ordered successor nodes.
 */
package campaign

import org.json.JSONObject
import java.util.LinkedHashSet

data class EventNode(
    val eventName: String,
    val eventAttribute: JSONObject?,
    val eventType: EventType,
    val nodeType: NodeType,
    var hasNodeMatched: Boolean,
    val nextNodes: LinkedHashSet<EventNode>,
)
