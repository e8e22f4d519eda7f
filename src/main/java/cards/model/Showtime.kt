/*
 * Stores a show window's start and end as raw strings read from the start_time and end_time keys,
 * and compares them by value. The primary parameters have no defaults, so decoding needs both keys
 * present.
 */
package cards.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.cards.core.model.Showtime")
internal class Showtime(
    @SerialName("start_time") val startTime: String,
    @SerialName("end_time") val endTime: String
) {
    // Empty show time, used as the default of DisplayControl
    constructor() : this("", "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Showtime) return false

        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    /**
     * Example: startTime "a" and endTime "b" hash to 97 * 31 + 98 = 3105, and any Showtime equal
     * to that one gets the same value.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "Showtime(startTime=$startTime, endTime=$endTime)"
    }
}
