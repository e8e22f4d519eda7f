package auth

/** The keys under which a refreshed token is requested. */
interface AccessTokenCallback {
    fun getRefreshTokenKey(): String

    fun getAccessTokenKey(): String
}
