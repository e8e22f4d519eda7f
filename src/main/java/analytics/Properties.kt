package analytics

import android.location.Location
import app.model.GeoLocation
import org.json.JSONObject
import java.util.Date

/**
 * The attributes of one tracked event, added by name. Dates go out as epoch millis and locations
 * as "latitude,longitude"; an event marked non-interactive carries N_I_E = 1. kind is the builder
 * kind the callers pass (2 for event properties).
 */
open class Properties(val kind: Int) {

    private val generalAttributes = LinkedHashMap<String, Any>()

    private val locationAttributes = LinkedHashMap<String, GeoLocation>()

    val dateTimeAttributes: MutableMap<String, Date> = LinkedHashMap()

    var isInteractive: Boolean = true

    /** Null values and blank names are skipped; a later value for the same name replaces the earlier one. */
    fun addAttribute(value: Any?, attributeName: String): Properties {
        if (value == null || attributeName.isBlank()) return this
        when (value) {
            is Date -> dateTimeAttributes[attributeName] = value
            is GeoLocation -> locationAttributes[attributeName] = value
            is Location -> locationAttributes[attributeName] = GeoLocation(value.latitude, value.longitude)
            else -> generalAttributes[attributeName] = value
        }
        return this
    }

    fun attributes(): JSONObject {
        val attributes = JSONObject()
        for ((name, value) in generalAttributes) attributes.put(name, value)
        for ((name, date) in dateTimeAttributes) attributes.put(name, date.time)
        for ((name, location) in locationAttributes) attributes.put(name, "${location.latitude},${location.longitude}")
        if (!isInteractive) attributes.put("N_I_E", 1)
        return attributes
    }
}
