package action

import types.ActionType
import types.LandingType

/**
 * An action of an inbox message: its type, where it lands, the landing value (URL or screen name)
 * and the key-value pairs passed along with it.
 */
data class NotificationAction(
    val actionType: ActionType,
    val landingType: LandingType,
    val value: String,
    val kvPairs: Map<String, String>
)
