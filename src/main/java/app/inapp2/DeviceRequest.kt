/*
 * Wraps an existing base request with a device type, an encryption flag and an in-app metadata
 * payload.
 */
package app.inapp2

import camera.impl.BaseRequest
import core.model.DeviceType

internal class DeviceRequest(
    baseRequest: BaseRequest,
    val deviceType: DeviceType,
    val encrypted: Boolean,
    val payload: InAppMetaPayload
) : BaseRequest(baseRequest, false) {

    val version = "10.1.0"
}
