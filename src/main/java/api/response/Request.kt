/*
 * Holds one immutable network request description, produced by RequestBuilder.build after its body
 * and encryption-key checks have passed.
 */
package api.response

import android.net.Uri
import app.security.NetworkDataEncryptionKey
import kotlinx.serialization.json.JsonObject

data class Request(
    val requestType: RequestMethod,
    val headers: Map<String, String>,
    val requestBody: JsonObject?,
    val contentType: String,
    val uri: Uri,
    val timeOut: Int,
    val shouldLogRequest: Boolean,
    val interceptors: List<Any>,
    val networkDataEncryptionKey: NetworkDataEncryptionKey,
    val shouldCloseConnectionAfterRequest: Boolean,
    val shouldAuthenticateRequest: Boolean
)
