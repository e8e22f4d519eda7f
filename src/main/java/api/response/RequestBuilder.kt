/*
 * Collects the parts of a network request in mutable fields, starting from defaults set in the
 * init block, and turns them into a Request through build. build rejects a GET request that has a
 * body, and an encryption key that is enabled but has an empty key or version. The secondary
 * constructor starts from an existing Request, so a copy of it can be changed and rebuilt.
 */
package api.response

import android.net.Uri
import api.exception.IllegalRequestException
import app.cache.CacheKeys
import app.security.NetworkDataEncryptionKey
import java.security.InvalidKeyException
import kotlinx.serialization.json.JsonObject

internal class RequestBuilder(
    val uri: Uri,
    val requestType: RequestMethod,
) {
    var headers: MutableMap<String, String> = mutableMapOf()

    var requestBody: JsonObject? = null

    var contentType: String
    var timeOut: Int
    var shouldLogRequest: Boolean
    var interceptors: MutableList<Any> = arrayListOf()
    var encryptionKey: NetworkDataEncryptionKey
    var shouldAuthenticate: Boolean
    var shouldCloseConnection: Boolean

    init {
        contentType = DEFAULT_CONTENT_TYPE
        timeOut = DEFAULT_TIME_OUT
        shouldLogRequest = true
        // The default key is disabled, so the key check in build does not apply to it.
        encryptionKey = NetworkDataEncryptionKey("", "", false)
        shouldCloseConnection = false
        // Read once, when the builder is created.
        shouldAuthenticate = CacheKeys.isForeground
    }

    fun addBody(jsonBody: JsonObject) {
        requestBody = jsonBody
    }

    fun addHeader(headerKey: String, headerValue: String) {
        headers[headerKey] = headerValue
    }

    /**
     * The body check runs before the key check, so a GET request with a body and a bad key reports
     * the body error.
     */
    fun build(): Request {
        if (requestType == RequestMethod.GET && requestBody != null) {
            throw IllegalRequestException("GET request cannot have a body.")
        }

        // key and version are cast to String, so a non-String value throws ClassCastException
        // here.
        if (with(encryptionKey) { (isEnabled && ((key as String).isEmpty() || (version as String).isEmpty())) }
        ) {
            throw InvalidKeyException("Encryption key & version cannot be null.")
        }

        // headers and interceptors are handed over as the builder's own collections, so changing
        // them after build also changes what the returned Request sees.
        return Request(
            requestType = requestType,
            headers = headers,
            requestBody = requestBody,
            contentType = contentType,
            uri = uri,
            timeOut = timeOut,
            shouldLogRequest = shouldLogRequest,
            interceptors = interceptors,
            networkDataEncryptionKey = encryptionKey,
            shouldCloseConnectionAfterRequest = shouldCloseConnection,
            shouldAuthenticateRequest = shouldAuthenticate,
        )
    }

    /**
     * The init block runs first and the fields are then overwritten; headers and interceptors are
     * copied, so edits here do not reach the source Request.
     */
    constructor(request: Request) : this(request.uri, request.requestType) {
        headers = request.headers.toMutableMap()
        requestBody = request.requestBody
        contentType = request.contentType
        timeOut = request.timeOut
        shouldLogRequest = request.shouldLogRequest
        interceptors = request.interceptors.toMutableList()
        encryptionKey = request.networkDataEncryptionKey
        shouldCloseConnection = request.shouldCloseConnectionAfterRequest
    }

    internal companion object {
        const val DEFAULT_CONTENT_TYPE = "application/json"

        const val DEFAULT_TIME_OUT = 10
    }
}
