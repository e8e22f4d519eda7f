/*
 * Wraps an existing base request with one stat entity and the query parameters that go with it.
 */
package app.inapp2

import camera.impl.BaseRequest
import params.QueryParams
import ui.style.StatEntity

internal class StatRequest(
    request: BaseRequest,
    val stat: StatEntity,
    val queryParams: QueryParams,
) : BaseRequest(request, false) {
    val version = "10.1.0"
}
