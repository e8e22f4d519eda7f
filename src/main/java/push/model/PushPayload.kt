package push.model

import push.PushService

/** A push message passed in from Flutter: its data and the service that delivered it. */
data class PushPayload(val payload: Map<String, String>, val service: PushService)
