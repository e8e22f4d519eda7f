package core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user's current session as sent with the in-app meta request; null when no session is kept. */
@Serializable
class UserSessionAttributes(
    @SerialName("session_id")
    val sessionId: String? = null,
    @SerialName("start_time")
    val startTime: String? = null
)
