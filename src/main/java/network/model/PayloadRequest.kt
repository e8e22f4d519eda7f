/*
 * Bundles a BaseRequest with one payload object and one companion value, chosen by constructor
 * overload. Each overload passes the given BaseRequest and false to the superclass, then sets both
 * stored fields.
 */
package network.model

import camera.impl.BaseRequest
import app.inapp2.FrequencyCappingUserActivityPayload
import app.inapp2.TestInAppEventsPayload
import core.model.DeviceType
import network.data.DeviceDataPayload
import brilebex.UniversalClickTrackPayload

internal class PayloadRequest : BaseRequest {
    /**
     * Holds the payload type of whichever overload built this object, so readers must cast it to
     * that type.
     */
    val payload: Any
    /**
     * Despite the name, this is a request id string in three overloads, the header map in the
     * click-track overload and a DeviceType in the frequency-capping overload.
     */
    val requestId: Any

    constructor(baseRequest: BaseRequest, payload: DeleteUserPayload, requestId: String) : super(
        baseRequest,
        false
    ) {
        this.payload = payload
        this.requestId = requestId
    }

    constructor(baseRequest: BaseRequest, requestId: String, payload: DeviceDataPayload) : super(
        baseRequest,
        false
    ) {
        this.requestId = requestId
        this.payload = payload
    }

    constructor(
        baseRequest: BaseRequest,
        headers: Map<String, String>,
        payload: UniversalClickTrackPayload
    ) : super(baseRequest, false) {
        this.payload = payload
        this.requestId = headers
    }

    constructor(
        baseRequest: BaseRequest,
        payload: FrequencyCappingUserActivityPayload,
        deviceType: DeviceType
    ) : super(baseRequest, false) {
        this.payload = payload
        this.requestId = deviceType
    }

    constructor(
        baseRequest: BaseRequest,
        payload: TestInAppEventsPayload,
        requestId: String
    ) : super(baseRequest, false) {
        this.payload = payload
        this.requestId = requestId
    }
}
