// Stand-ins for a login SDK's exceptions: a general one and one carrying the server's request error.
package authsdk

open class AuthException(message: String? = null) : RuntimeException(message)

class ServiceException(@JvmField val requestError: RequestError, message: String?) : AuthException(message)

class RequestError(@JvmField val errorCode: Int, @JvmField val errorType: String?, private val message: String?) {
    fun errorMessage(): String? = message
}
