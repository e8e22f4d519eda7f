package core.model

/**
 * A request that went through; data is what was parsed from the response.
 */
class ResultSuccess(val data: Any?) : NetworkResult() {

    override fun toString(): String {
        return "ResultSuccess(data=$data)"
    }
}
