package model

import kotlinx.serialization.json.JsonObject

/** One data point of a report batch, as it was stored: an event or a device attribute. */
class ViewInfo(val details: JsonObject)
