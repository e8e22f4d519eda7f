// Stand-in for the login SDK's token refresh info (renamed): where a token is refreshed and with which grant.
package app.auth

interface AccessTokenCallback {
    fun getGrantType(): String

    fun getTokenPath(): String
}
