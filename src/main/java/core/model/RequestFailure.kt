package core.model

/**
 * The result of a request that did not go through; data is what came back with the failure, for
 * example the error parsed from the response.
 */
class RequestFailure<T>(val data: T) : NetworkResult() {

    override fun toString(): String {
        return "RequestFailure(data=$data)"
    }
}
