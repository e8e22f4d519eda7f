package common

import api.response.ApiResponse
import api.response.Request

/**
 * What travels along the interceptor chain: the request, and the response once there is one.
 */
class InterceptorRequest(val request: Request, val response: ApiResponse?)
