package push

/** The kind of push token: the FCM token or the device maker's (OEM) token. */
enum class TokenType {
    FCM,
    OEM_TOKEN
}
