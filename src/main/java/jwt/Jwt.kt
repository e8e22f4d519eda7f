package jwt

/**
 * Carries a token with its code, user identifier and an optional message.
 */
internal data class Jwt(val code: Code, val token: String, val userIdentifier: String, val message: String?)
