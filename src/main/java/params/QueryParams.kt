package params

import kotlinx.serialization.json.JsonObject

/**
 * The device and app attributes sent as query_params with every in-app request.
 */
class QueryParams(private val params: JsonObject) {

    fun toJson(): JsonObject = params

    override fun toString(): String {
        return "QueryParams(params=$params)"
    }
}
