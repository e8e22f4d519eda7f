package push

/**
 * The push service a token or payload comes from. The payload names it in lower case.
 */
enum class PushService {
    FCM,
    PUSH_KIT
}
