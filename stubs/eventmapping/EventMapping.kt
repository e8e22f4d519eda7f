// Stand-ins for the app-events SDK's codeless event mapping: the mapping of one event, its method and event type, and its path and parameter entries.
package eventmapping

import org.json.JSONObject

enum class MappingMethod {
    MANUAL,
    INFERENCE
}

enum class EventType {
    CLICK,
    SELECTED,
    TEXT_CHANGED
}

class MappingPathElement(val component: JSONObject)

class MappingParameter(val component: JSONObject)

class EventMapping(
    val eventName: String,
    val method: MappingMethod,
    val eventType: EventType,
    val appVersion: String,
    val path: List<MappingPathElement>,
    val parameters: List<MappingParameter>,
    val componentId: String,
    val pathType: String,
    val activityName: String,
)
