package interceptor

import api.response.MultiTypeWrapper
import common.InterceptorRequest
import core.model.SdkInstance

/**
 * One step of a request's interceptor chain; it answers with the wrapped ApiResponse.
 */
interface RequestInterceptor {

    fun intercept(chain: InterceptorChain): MultiTypeWrapper
}

/**
 * The chain as handed to an interceptor: [index] is the position of the interceptor that comes
 * next.
 */
class InterceptorChain(
    val index: Int,
    val interceptors: List<Any>,
    val request: InterceptorRequest,
    val sdkInstance: SdkInstance
)
