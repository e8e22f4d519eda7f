package trackrequest

import brilebex.UniversalClickTrackPayload
import camera.impl.BaseRequest

/**
 * One click-tracking call: the base request, the extra headers and the payload.
 */
internal class ClickTrackRequest(
    val baseRequest: BaseRequest,
    val headers: Map<String, String>,
    val payload: UniversalClickTrackPayload
)
